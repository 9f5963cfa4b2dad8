/*
 * Forwards an HttpService load's outcome to AndFamilyActivity.handler: what 0 on finish, and what
 * 1 on error with the code in arg1 and the message in obj, the two values OrderResultHandler
 * switches on.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class FamilyDataListener implements HttpService.DataListener {
	final AndFamilyActivity activity;

	FamilyDataListener(AndFamilyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadDataError(int errorCode, String errorMsg) {
		Message msg = activity.handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = errorCode;
		msg.obj = errorMsg;
		msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		activity.handler.sendEmptyMessage(0);
	}
}
