/*
 * Relays one preload's result to the owning flow view. Both callbacks first bump animationStep,
 * then post to delayHandler: what 2 on success, or what -2 with the code in arg1 and the text in
 * obj.
 */
package com.raldara.ms.ui.modelview;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class FlowPreloadListener implements HttpService.DataListener {
	final UIFlowView owner;

	FlowPreloadListener(UIFlowView outer) {
		owner = outer;
	}

	@Override
	public void loadDataError(int code, String msg) {
		owner.animationStep++;
		Message message = owner.delayHandler.obtainMessage();
		message.what = -2;
		message.arg1 = code;
		message.obj = msg;
		message.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		owner.animationStep++;
		owner.delayHandler.sendEmptyMessage(2);
	}
}
