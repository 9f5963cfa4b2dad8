/*
 * Relays the order query result to the older screen's handler: success posts message 2, which
 * opens AndFamilyActivity, and an error posts -3 with the status code and text for a dialog.
 */
package com.raldara.ms.ui.flow;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

class FlowDeprecatedQueryListener implements HttpService.DataListener {
	FlowDeprecatedQueryListener(FlowActivityDeprecated a) { activity = a; }
	FlowActivityDeprecated activity;

	@Override
	public void loadDataError(int statusCode, String message) {
		Message msg = activity.handler.obtainMessage(-3);
		msg.arg1 = statusCode;
		msg.obj = message;
		msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		activity.handler.sendEmptyMessage(2);
	}
}
