/*
 * Posts the login request's result to the fragment's handler3 for LoginHandler. A failure goes as
 * what -1 with the code in arg1 and the message in obj, and completion goes as an empty what 0.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class LoginLoadCallback implements HttpService.DataListener {

	final BroadLoginFragment loginFragment;

	LoginLoadCallback(BroadLoginFragment loginFragment) {
		this.loginFragment = loginFragment;
	}

	@Override
	public void loadDataError(int code, String msg) {
		Message m = loginFragment.handler3.obtainMessage();
		m.what = -1;
		m.arg1 = code;
		m.obj = msg;
		m.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		loginFragment.handler3.sendEmptyMessage(0);
	}
}
