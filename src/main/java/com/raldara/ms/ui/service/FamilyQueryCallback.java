/*
 * Reports an HTTP load to the end activity's refreshHandler: what 5 on success, or what -5 with
 * the error code in arg1 and the text in obj. Both paths reach the same handler.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class FamilyQueryCallback implements HttpService.DataListener {

	final AndFamilyEndActivity activity;
	
	@Override
	public void loadDataError(int code, String msg) {
		Message message = activity.refreshHandler.obtainMessage();
		message.what = -5;
		message.arg1 = code;
		message.obj = msg;
		message.sendToTarget();
	}
	
	@Override
	public void loadDataFinish() {
		activity.refreshHandler.sendEmptyMessage(5);
	}
	
	FamilyQueryCallback(AndFamilyEndActivity endActivity) {
		activity = endActivity;
	}
}
