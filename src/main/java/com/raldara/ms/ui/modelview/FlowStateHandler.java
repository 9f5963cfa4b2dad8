/*
 * Acts on load results posted to the flow view. Usage is refreshed only once two callbacks have
 * bumped animationStep to 2, which is then reset. Failures pin both percents at 100, what -2
 * matches no case, and any exception is swallowed.
 */
package com.raldara.ms.ui.modelview;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;

final class FlowStateHandler extends Handler {
	final UIFlowView owner;

	FlowStateHandler(UIFlowView outer) {
		super();
		owner = outer;
	}

	@Override
	public void handleMessage(Message msg) {

		try {
			switch (msg.what) {
			case 1:
				if (BjApplication.networkStatus.code == 0) {

					if (owner.animationStep == 2) {
						owner.refreshUsage();
						owner.animationStep = 0;
					}

				} else {
					owner.targetPercent = owner.currentPercent = 100f;
				}
				break;
			case 2:
				// Preload success refreshes only when flowInfo.result is 0; otherwise nothing
				// changes.
				if (owner.flowInfo.result == 0) {
					if (owner.animationStep == 2) {
						owner.refreshUsage();
						owner.animationStep = 0;
					}
				}
				break;
			case -1:
				owner.targetPercent = owner.currentPercent = 100f;
				break;
			}
		} catch (Exception e) {
		}
	}
}
