/*
 * Leaves the flow-warning screen. It marks errors as shown so later failure callbacks stay silent,
 * stops any pending order load and closes the activity.
 */
package com.raldara.ms.ui.setup;

import android.view.View;

final class FlowWarnCancelListener implements View.OnClickListener
{
	final FlowWarnSetupActivity activity;

	FlowWarnCancelListener (FlowWarnSetupActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.errorShown = true;
		// Any exception from cancel is ignored, so finish() is always reached.
		try {
			if (activity.orderLoader != null)
				activity.orderLoader.cancel();
		} catch (Exception e) {
		}
		activity.finish();
	}
}
