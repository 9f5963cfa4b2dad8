/*
 * Turns the password-change request callbacks into messages on the activity's handler, where
 * BroadPwdModifyHandler shows the outcome.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService.DataListener;

final class BroadPwdModifyListener implements DataListener {
	final MyBroadPwdMdfActivity activity;

	BroadPwdModifyListener(MyBroadPwdMdfActivity activity) {
		this.activity = activity;
	}

	public void loadDataFinish() {
		this.activity.handler.sendEmptyMessage(100);
	}

	public void loadDataError(int code, String msg) {
		// The code goes in arg1 and the text in obj; the handler passes both to showError.
		Message message = activity.handler.obtainMessage();
		message.what = -100;
		message.arg1 = code;
		message.obj = msg;
		message.sendToTarget();
	}
}
