/*
 * Relays the flow status result to the older screen's handler: success posts message 0 and an
 * error posts -1 with the status code and text, leading to showing or clearing the flow values.
 */
package com.raldara.ms.ui.flow;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

class FlowDeprecatedStatusListener implements HttpService.DataListener {
	FlowDeprecatedStatusListener(FlowActivityDeprecated a) { activity = a;	}
	
	FlowActivityDeprecated activity;

	@Override
	public void loadDataError(int statusCode, String message) {
		Message msg = activity.handler.obtainMessage(-1);
		msg.arg1 = statusCode;
		msg.obj = message;
		msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		activity.handler.sendEmptyMessage(0);
	}
}
