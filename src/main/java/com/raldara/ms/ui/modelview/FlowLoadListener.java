/*
 * Relays one load's result to the owning flow view. Both callbacks first bump animationStep, then
 * post to delayHandler: what 1 on success, or what -1 with the code in arg1 and the text in obj.
 */
package com.raldara.ms.ui.modelview;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class FlowLoadListener implements HttpService.DataListener {
	final UIFlowView owner;

	FlowLoadListener(UIFlowView outer) {
		owner = outer;
	}

	@Override
	public void loadDataError(int code, String msg) {
		owner.animationStep++;
		Message message = owner.delayHandler.obtainMessage();
		message.what = -1;
		message.arg1 = code;
		message.obj = msg;
		message.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		owner.animationStep++;
		owner.delayHandler.sendEmptyMessage(1);
	}
}
