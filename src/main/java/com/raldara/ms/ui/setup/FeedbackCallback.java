/*
 * Carries network results back to the suggestion page by posting to its handler. A failure posts
 * what -1 with the error code and message, and success posts an empty message 100.
 */
package com.raldara.ms.ui.setup;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * 网络回调：把结果转给页面的 Handler
 */
final class FeedbackCallback implements HttpService.DataListener {
	final SuggestionActivity activity;

	FeedbackCallback(SuggestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadDataError(int code, String errMsg) {
		Message msg = activity.handler.obtainMessage();
		msg.what = -1;
		msg.arg1 = code;
		msg.obj = errMsg;
		msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		activity.handler.sendEmptyMessage(100);
	}
}
