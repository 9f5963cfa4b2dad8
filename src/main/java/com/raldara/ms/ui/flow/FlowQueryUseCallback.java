/*
 * Forwards HttpService results to the activity's handler. A failure becomes message -1 with the
 * error text in obj, and a finished load becomes message 1.
 */
package com.raldara.ms.ui.flow;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class FlowQueryUseCallback implements HttpService.DataListener {
	final FlowQueryUseActivity activity;

	FlowQueryUseCallback(FlowQueryUseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadDataError(int page, String message) {
		// obtainMessage binds the message to the handler, so sendToTarget delivers it there.
		Message msg = activity.handler.obtainMessage();
		msg.what = -1;
		msg.obj = message;
		msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		activity.handler.sendEmptyMessage(1);
	}
}
