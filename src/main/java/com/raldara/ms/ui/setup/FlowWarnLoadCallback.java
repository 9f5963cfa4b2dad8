/*
 * Forwards the outcome of the query request to the activity's handler. Finish posts code 1;
 * failure posts -1 with the status code in arg1 and the error text in obj.
 */
package com.raldara.ms.ui.setup;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class FlowWarnLoadCallback implements HttpService.DataListener
{
	final FlowWarnSetupActivity activity;

	FlowWarnLoadCallback (FlowWarnSetupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void loadDataError(int statusCode, String errorMessage) {
			// obtainMessage binds the message to the handler, so sendToTarget delivers it on the
			// handler's thread.
			Message message = activity.handler.obtainMessage();
			message.what = -1;
			message.arg1 = statusCode;
			message.obj = errorMessage;
			message.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		activity.handler.sendEmptyMessage(1);
	}
}
