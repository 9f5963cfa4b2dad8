/*
 * Click listener bound to a pull activity; clicks are received and nothing happens.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

final class PullEmptyClickListener implements View.OnClickListener {
	final BjBasePullActivity activity;

	PullEmptyClickListener(BjBasePullActivity act) {
		activity = act;
	}

	public void onClick(View v) {
	}
}
