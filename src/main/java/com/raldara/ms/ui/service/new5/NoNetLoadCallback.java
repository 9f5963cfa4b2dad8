/*
 * Forwards the request outcome to the activity's refreshHandler: what 5 when it finishes, or what
 * -5 plus the error code and text when it fails.
 */
package com.raldara.ms.ui.service.new5;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * 删除结果回调
 */
final class NoNetLoadCallback implements HttpService.DataListener {
	final NewAndFamilyEndActivity activity;
	NoNetLoadCallback(NewAndFamilyEndActivity activity) {
		this.activity=activity;
	}
	@Override
	public void loadDataError(int error, String msg) {
		Message dmsg=activity.refreshHandler.obtainMessage();
		// Code 10001 in arg1 picks the server-text dialog in OrderResultHandler.
		dmsg.what=-5;
		dmsg.arg1=error;
		dmsg.obj=msg;
		dmsg.sendToTarget();
	}
	@Override
	public void loadDataFinish() {
		activity.refreshHandler.sendEmptyMessage(5);
	}
}
