/*
 * Reports the unsubscribe request's outcome to the activity's orderHandler: an error becomes what
 * -1 with the code in arg1 and the text in obj, and completion becomes an empty what 0.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class UnsubscribeErrorCallback implements HttpService.DataListener {
	final PackagesDetailActivity activity;

	UnsubscribeErrorCallback(final PackagesDetailActivity activity) {
		this.activity = activity;
	}

	public void loadDataError(final int resultCode, final String message) {
		Message msg = this.activity.orderHandler.obtainMessage();
		msg.what = -1;
		msg.arg1 = resultCode;
		msg.obj = message;
		msg.sendToTarget();
	}

	public void loadDataFinish() {
		this.activity.orderHandler.sendEmptyMessage(0);
	}
}
