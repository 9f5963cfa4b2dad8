/*
 * Posts the request result to refreshHandler. An error posts what=-3 with the code and info, and
 * success posts 3, which sets it apart from the -1/0, -2/2 and -4/4 callbacks.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService.DataListener;

final class FamilyQuitCallback implements DataListener {
	final AndFamilyEndActivity activity;

	FamilyQuitCallback(AndFamilyEndActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadDataError(int code, String info) {
		Message msg = activity.refreshHandler.obtainMessage();
		msg.what = -3;
		msg.arg1 = code;
		msg.obj = info;
		msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		activity.refreshHandler.sendEmptyMessage(3);
	}
}
