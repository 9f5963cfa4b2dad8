/*
 * Click listener that does nothing when the view is clicked.
 */
package com.raldara.ms.ui.setup;

import android.view.View;

final class FlowWarnNoopClickListener implements View.OnClickListener
{
	final FlowWarnSetupActivity activity;

	FlowWarnNoopClickListener (FlowWarnSetupActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
