/*
 * Toggles a collapsible section. A VISIBLE layout becomes GONE and shows the down icon. Any other
 * state becomes VISIBLE and shows the up icon.
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldara.ms.ui.R;

final class ExpandToggleClickListener implements OnClickListener {
	final MyBroadBizActivity activity;
	final LinearLayout layout;
	final ImageView icon;

	ExpandToggleClickListener(MyBroadBizActivity activity,
			LinearLayout layout, ImageView icon) {
		this.activity = activity;
		this.layout = layout;
		this.icon = icon;
	}

	@Override
	public void onClick(View view) {
		// INVISIBLE counts as collapsed here, so a click on it expands the section.
		if (layout.getVisibility() == View.VISIBLE) {
			icon.setImageResource(R.drawable.flowquerypackagedownbtn);
			layout.setVisibility(View.GONE);
		} else {
			icon.setImageResource(R.drawable.flowquerypackageupbtn);
			layout.setVisibility(View.VISIBLE);
		}
	}
}
