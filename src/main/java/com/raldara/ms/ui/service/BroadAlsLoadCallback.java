/*
 * Relays the alias request's result to the activity's handler so that BroadAlsHandler builds the
 * dialog there. A failure becomes what -100 with the code in arg1 and the message in obj, and
 * completion becomes an empty what 100.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class BroadAlsLoadCallback implements HttpService.DataListener {
	final MyBroadAlsActivity activity;

	BroadAlsLoadCallback(MyBroadAlsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadDataError(int code, String msg) {
		Message m = activity.handler.obtainMessage();
		m.what = -100;
		m.arg1 = code;
		m.obj = msg;
		m.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		activity.handler.sendEmptyMessage(100);
	}
}
