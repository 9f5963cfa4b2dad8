/*
 * Data listener that forwards HTTP results to the activity's handler. Success sends what 0, and
 * failure sends what 1 with the code in arg1 and the error text in obj. In FamilyOnlineHandler, 0
 * builds the list and 1 finishes with a toast.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class FamilyOnlineInitListener implements HttpService.DataListener {
	final AndFamilyOnlineActivity activity;

	FamilyOnlineInitListener(AndFamilyOnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadDataError(int code, String error) {
		final Message msg = this.activity.handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = code;
		msg.obj = error;
		msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		this.activity.handler.sendEmptyMessage(0);
	}
}
