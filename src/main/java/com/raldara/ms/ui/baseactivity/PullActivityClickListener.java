/*
 * Routes toolbar clicks in a pull activity: back finishes it only when isBackEnabled is false, the
 * right button calls onBeforeInit and the title layout calls onAfterInit; any other view is
 * ignored.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

final class PullActivityClickListener implements View.OnClickListener {
	final BjBasePullActivity activity;

	PullActivityClickListener(BjBasePullActivity act) {
		activity = act;
	}

	public void onClick(View v) {
		if (v.equals(activity.backButton)) {
			if (!activity.isBackEnabled()) {
				activity.finish();
			}
		} else if (v.equals(activity.rightButton)) {
			activity.onBeforeInit();
		} else if (v.equals(activity.titleLayout)) {
			activity.onAfterInit();
		}
	}
}
