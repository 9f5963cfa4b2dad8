/*
 * Posts the result of the share data load to the activity's handler. Finish posts 100; an error
 * posts -1 with the status code in arg1 and the message in obj.
 */
package com.raldara.ms.ui.setup;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class FriendsShareDataCallback implements HttpService.DataListener
{
	final FriendsShareActivity activity;

	FriendsShareDataCallback(FriendsShareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void loadDataError(int statusCode, String errorMessage) {
		Message message = activity.handler.obtainMessage();
		message.what = -1;
		message.arg1 = statusCode;
		message.obj = errorMessage;
		message.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		activity.handler.sendEmptyMessage(100);
	}
}
