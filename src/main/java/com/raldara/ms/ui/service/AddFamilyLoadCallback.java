/*
 * Turns the outcome of an HTTP load into messages on the add activity's handler: what 0 on
 * success, or what -1 with the error code in arg1 and the text in obj.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class AddFamilyLoadCallback implements HttpService.DataListener {

	final AndFamilyAddVActivity activity;
	
	@Override
	public void loadDataError(int code, String msg) {
		Message message = activity.handler.obtainMessage();
		message.what = -1;
		message.arg1 = code;
		message.obj = msg;
		message.sendToTarget();
	}
	
	@Override
	public void loadDataFinish() {
		activity.handler.sendEmptyMessage(0);
	}
	
	AddFamilyLoadCallback(AndFamilyAddVActivity addActivity) {
		activity = addActivity;
	}
}
