/*
 * Advances the flow view's percentage animation one step per message: currentPercent drops by
 * zoom, is clamped at targetPercent, and the view is redrawn. While it is still above the target,
 * animateRunnable is posted again after 10 ms. For example, going from 100 to 40 with zoom 5 takes
 * 12 steps.
 */
package com.raldara.ms.ui.modelview;

import android.os.Handler;
import android.os.Message;

final class FlowScrollHandler extends Handler {
	final UIFlowView owner;

	FlowScrollHandler(UIFlowView outer) {
		super();
		owner = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.currentPercent -= owner.zoom;
		if (owner.currentPercent < owner.targetPercent) {
			owner.currentPercent = owner.targetPercent;
		}
		owner.postInvalidate();

		if (owner.currentPercent <= owner.targetPercent) {
			if (owner.currentPercent == 0f) {

				// 已到达终点，停止动画
				owner.animHandler.removeCallbacks(owner.animateRunnable);
			}
		} else {
			owner.animHandler.postDelayed(owner.animateRunnable, 10);
		}

		super.handleMessage(msg);
	}
}
