/*
 * Forwards the result of a data request on the older flow screen to its handler: an error becomes
 * message -2 carrying the status code and text, and success becomes message 1. Both paths set
 * needReloadOnReceive first.
 */
package com.raldara.ms.ui.flow;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

class FlowDeprecatedFetchListener implements HttpService.DataListener {
	FlowDeprecatedFetchListener(FlowActivityDeprecated a) { activity = a; }
	
	FlowActivityDeprecated activity;

	@Override
	public void loadDataError(int statusCode, String message) {
		activity.needReloadOnReceive = true;
		Message msg = activity.handler.obtainMessage(-2);
		msg.arg1 = statusCode;
		msg.obj = message;
		msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		activity.needReloadOnReceive = true;
		activity.handler.sendEmptyMessage(1);
	}
}
