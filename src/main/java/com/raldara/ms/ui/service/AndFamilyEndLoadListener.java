/*
 * Relays HttpService load callbacks to the activity's refreshHandler as messages. A failure
 * becomes what -7, with the error code in arg1 and the text in obj. Completion becomes an empty
 * message 7.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class AndFamilyEndLoadListener implements HttpService.DataListener {
	final AndFamilyEndActivity activity;

	AndFamilyEndLoadListener(AndFamilyEndActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadDataError(int errorCode, String e) {
		Message msg = this.activity.refreshHandler.obtainMessage();
		msg.what = -7;
		msg.arg1 = errorCode;
		msg.obj = e;
		msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		this.activity.refreshHandler.sendEmptyMessage(7);
	}

}
