/*
 * Data listener for a retry request. It sends what 2 to the activity's handler on success, and
 * what 3 with the code in arg1 and the error text in obj on failure.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class FamilyOnlineRetryListener implements HttpService.DataListener {
	final AndFamilyOnlineActivity activity;

	FamilyOnlineRetryListener(AndFamilyOnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadDataError(int code, String error) {
			final Message msg = this.activity.handler.obtainMessage();
			msg.what = 3;
			msg.arg1 = code;
			msg.obj = error;
			msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		this.activity.handler.sendEmptyMessage(2);
	}
}
