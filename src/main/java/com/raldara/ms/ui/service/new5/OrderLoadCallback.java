/*
 * Posts success to the activity's refreshHandler as what 0, and failure as what -1 with the error
 * code and message.
 */
package com.raldara.ms.ui.service.new5;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * 购买结果回调
 */
final class OrderLoadCallback implements HttpService.DataListener {
	final NewAndFamilyEndActivity activity;
	OrderLoadCallback(NewAndFamilyEndActivity activity) {
		this.activity=activity;
	}
	@Override
	public void loadDataError(int error, String msg) {
		Message dmsg=activity.refreshHandler.obtainMessage();
		dmsg.what=-1;//	失败
		dmsg.arg1=error;
		dmsg.obj=msg;
		dmsg.sendToTarget();
	}
	@Override
	public void loadDataFinish() {
		// Success uses 0 rather than 1, so the failure code is not its negation.
		activity.refreshHandler.sendEmptyMessage(0);
	}
}
