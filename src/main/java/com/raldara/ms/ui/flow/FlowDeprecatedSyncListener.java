/*
 * Relays the sync request result to the older screen's handler: success posts message 4, which may
 * reload the share items, and an error posts -4 with code and text; both reset queryState.
 */
package com.raldara.ms.ui.flow;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

class FlowDeprecatedSyncListener implements HttpService.DataListener {
	FlowDeprecatedSyncListener(FlowActivityDeprecated a) { activity = a; }
	
	FlowActivityDeprecated activity;

	@Override
	public void loadDataError(int statusCode, String message) {
		Message msg = activity.handler.obtainMessage(-4);
		msg.arg1 = statusCode;
		msg.obj = message;
		msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		activity.handler.sendEmptyMessage(4);
	}
}
