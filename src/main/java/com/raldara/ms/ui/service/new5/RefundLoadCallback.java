/*
 * Turns the request outcome into a message on the activity's refreshHandler: what 2 on success, or
 * what -2 with arg1 set to the error code and obj to the text.
 */
package com.raldara.ms.ui.service.new5;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * 退订结果回调
 */
final class RefundLoadCallback implements HttpService.DataListener {
	final NewAndFamilyEndActivity activity;
	RefundLoadCallback(NewAndFamilyEndActivity activity) {
		this.activity=activity;
	}
	@Override
	public void loadDataError(int error, String msg) {
		Message dmsg=activity.refreshHandler.obtainMessage();
		dmsg.what=-2;
		dmsg.arg1=error;
		dmsg.obj=msg;
		dmsg.sendToTarget();
	}
	@Override
	public void loadDataFinish() {
		activity.refreshHandler.sendEmptyMessage(2);
	}
}
