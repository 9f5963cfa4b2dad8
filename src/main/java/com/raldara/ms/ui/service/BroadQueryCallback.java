/*
 * Turns request results into messages on the activity's handler, so the UI reacts on the handler's
 * thread: failure sends what -100 with the code in arg1 and text in obj, success sends 100.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.DataRequest;

final class BroadQueryCallback implements DataRequest.DataListener {

	BroadQueryCallback(MyBroadBizQueryActivity myBroadBizQueryActivity) {
		this.activity = myBroadBizQueryActivity;
	}

	@Override
	public void loadDataError(int code, String msg) {
		Message message = activity.handler.obtainMessage();
		message.what = -100;
		message.arg1 = code;
		message.obj = msg;
		message.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		activity.handler.sendEmptyMessage(100);
	}

	final MyBroadBizQueryActivity activity;
}
