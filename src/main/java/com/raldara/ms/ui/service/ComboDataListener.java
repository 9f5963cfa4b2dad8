/*
 * Forwards an HttpService load's outcome to MyComboActivity.finishHandler as messages: what 0 on
 * finish, and what -1 on error with the code in arg1 and the message in obj.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class ComboDataListener implements HttpService.DataListener {
	final MyComboActivity activity;

	ComboDataListener(MyComboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadDataError(int errorCode, String errorMsg) {
		// If finishHandler is null, the callback is dropped silently.
		if (activity.finishHandler != null) {
			Message msg = activity.finishHandler.obtainMessage();
			msg.what = -1;
			msg.arg1 = errorCode;
			msg.obj = errorMsg;
			msg.sendToTarget();
		}
	}

	@Override
	public void loadDataFinish() {
		if (activity.finishHandler != null) {
			activity.finishHandler.sendEmptyMessage(0);
		}
	}
}
