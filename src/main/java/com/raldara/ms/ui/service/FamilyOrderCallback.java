/*
 * Posts the request result to refreshHandler. An error posts what=-2 with the code and info, and
 * success posts 2, so the handler can tell it apart by what.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService.DataListener;

final class FamilyOrderCallback implements DataListener {
	final AndFamilyEndActivity activity;

	FamilyOrderCallback(AndFamilyEndActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadDataError(int code, String info) {
		Message msg = activity.refreshHandler.obtainMessage();
		msg.what = -2;
		msg.arg1 = code;
		msg.obj = info;
		msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		activity.refreshHandler.sendEmptyMessage(2);
	}
}
