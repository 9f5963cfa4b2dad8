/*
 * Forwards one load's result to the news flow view's handler: what 1 on success, or what -1 with
 * the error code in arg1 and the message in obj.
 */
package com.raldara.ms.ui.modelview;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class NewsLoadListener implements HttpService.DataListener {
	final UIFlowViewWithNews owner;

	NewsLoadListener(UIFlowViewWithNews outer) {
		owner = outer;
	}

	@Override
	public void loadDataError(int code, String msg) {
		Message message = owner.handler.obtainMessage();
		message.what = -1;
		message.arg1 = code;
		message.obj = msg;
		message.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		owner.handler.sendEmptyMessage(1);
	}
}
