/*
 * Routes messages to the owning activity, refreshing its app flow list or its calculating-dots
 * display depending on the message code.
 */
package com.raldara.ms.ui.flow;

import android.os.Handler;
import android.os.Message;

final class FlowQueryAnimationHandler extends Handler {
	final FlowQueryActivity activity;
	FlowQueryAnimationHandler(FlowQueryActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			FlowQueryActivity.updateAppFlows(activity, activity.appList);
		} else {
			// Any nonzero code lands here and is passed through unchanged, so the sender's code
			// sets the dots state.
			FlowQueryActivity.updateCalculatingDots(activity, msg.what);
		}
	}
}
