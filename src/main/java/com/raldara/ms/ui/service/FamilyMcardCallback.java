/*
 * Reports an HTTP load to the end activity's refreshHandler: what 6 on success, or what -6 with
 * the error code in arg1 and the text in obj. The message comes from that handler, so sendToTarget
 * delivers it there.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class FamilyMcardCallback implements HttpService.DataListener {

	final AndFamilyEndActivity activity;
	
	@Override
	public void loadDataError(int code, String msg) {
		Message message = activity.refreshHandler.obtainMessage();
		message.what = -6;
		message.arg1 = code;
		message.obj = msg;
		message.sendToTarget();
	}
	
	@Override
	public void loadDataFinish() {
		activity.refreshHandler.sendEmptyMessage(6);
	}
	
	FamilyMcardCallback(AndFamilyEndActivity endActivity) {
		activity = endActivity;
	}
}
