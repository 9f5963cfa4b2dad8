/*
 * Expands or collapses the flow-warning content panel on each click and swaps the arrow image to
 * match.
 */
package com.raldara.ms.ui.setup;

import android.view.View;
import android.widget.ImageView;

import com.raldara.ms.ui.R;

final class FlowWarnPackageToggleListener implements View.OnClickListener
{
	final FlowWarnSetupActivity activity;

	FlowWarnPackageToggleListener (FlowWarnSetupActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v) {
		// Any state other than VISIBLE, including INVISIBLE, counts as collapsed and is made
		// visible. Collapsing uses GONE, so the panel frees its layout space.
		if (activity.contentView.getVisibility() == View.VISIBLE) {
			activity.contentView.setVisibility(View.GONE);
			((ImageView) activity.itemArrow)
					.setImageResource(R.drawable.flowquerypackagedownbtn);
		} else {
			activity.contentView.setVisibility(View.VISIBLE);
			((ImageView) activity.itemArrow)
					.setImageResource(R.drawable.flowquerypackageupbtn);
		}
	}
}
