/*
 * Expands or collapses the package section of the flow warning setup page and swaps the arrow icon
 * to match.
 */
package com.raldara.ms.ui.setup;

import android.view.View;
import android.widget.ImageView;

import com.raldara.ms.ui.R;

/** 套餐区展开/收起 */
final class FlowPackageToggleListener implements View.OnClickListener {
	final FlowWarnSetupActivity activity;

	FlowPackageToggleListener(FlowWarnSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The current visibility picks the direction. GONE lets the layout reclaim the section's
		// space, and a down arrow marks the collapsed state.
		if (activity.flowContent.getVisibility() == View.VISIBLE) {
			activity.flowContent.setVisibility(View.GONE);
			((ImageView) activity.flowArrow).setImageResource(R.drawable.flowquerypackagedownbtn);
		} else {
			activity.flowContent.setVisibility(View.VISIBLE);
			((ImageView) activity.flowArrow).setImageResource(R.drawable.flowquerypackageupbtn);
		}
	}
}
