/*
 * Turns query outcomes into messages for the activity's orderHandler: an error becomes what -2
 * with the result code in arg1 and the text in obj, and completion becomes an empty what 2.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class QueryErrorCallback implements HttpService.DataListener {
	final PackagesDetailActivity activity;
	QueryErrorCallback(final PackagesDetailActivity activity) {
		this.activity = activity;
	}

	public void loadDataError(final int resultCode, final String message) {
		Message msg = this.activity.orderHandler.obtainMessage();
		msg.what = -2;
		msg.arg1 = resultCode;
		msg.obj = message;
		msg.sendToTarget();
	}

	public void loadDataFinish() {
		this.activity.orderHandler.sendEmptyMessage(2);
	}
}
