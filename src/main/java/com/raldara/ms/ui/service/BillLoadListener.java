package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService.DataListener;

/**
 * For MyBillActivity: posts what 1 on success; an error posts what -1 with the code in arg1 and
 * the text in obj. For MyTheBillActivity: error and success both send message 1, so the handler
 * decides from the cached entity alone.
 */
final class BillLoadListener implements DataListener {
	final MyBillActivity activity;
	final MyTheBillActivity billActivity;

	BillLoadListener(MyBillActivity activity) {
		this.activity = activity;
		this.billActivity = null;
	}

	BillLoadListener(MyTheBillActivity activity) {
		this.activity = null;
		this.billActivity = activity;
	}

	public void loadDataFinish() {
		if (billActivity != null) {
			billActivity.uiHandler.sendEmptyMessage(1);
			return;
		}
		this.activity.uiHandler.sendEmptyMessage(1);
	}

	public void loadDataError(int code, String msg) {
		if (billActivity != null) {
			billActivity.uiHandler.sendEmptyMessage(1);
			return;
		}
		Message message = activity.uiHandler.obtainMessage();
		message.what = -1;
		message.arg1 = code;
		message.obj = msg;
		message.sendToTarget();
	}
}
