package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.DataRequest.DataListener;

/**
 * Posts what 1 on success; an error posts what -1 with the code in arg1 and the text in obj.
 */
final class BillLoadListener implements DataListener {
	final MyBillActivity activity;

	BillLoadListener(MyBillActivity activity) {
		this.activity = activity;
	}

	public void loadDataFinish() {
		this.activity.uiHandler.sendEmptyMessage(1);
	}

	public void loadDataError(int code, String msg) {
		Message message = activity.uiHandler.obtainMessage();
		message.what = -1;
		message.arg1 = code;
		message.obj = msg;
		message.sendToTarget();
	}
}
