package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService.DataListener;

/**
 * Errors post what=-1 with the code in arg1 and the info in obj; success posts 0.
 */
final class FamilyAddCallback implements DataListener {
	final AndFamilyEndActivity activity;

	FamilyAddCallback(AndFamilyEndActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadDataError(int code, String info) {
		Message msg = activity.refreshHandler.obtainMessage();
		msg.what = -1;
		msg.arg1 = code;
		msg.obj = info;
		msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		activity.refreshHandler.sendEmptyMessage(0);
	}
}
