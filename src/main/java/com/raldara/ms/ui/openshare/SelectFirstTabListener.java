/*
 * Tab header click handler that switches the contact picker's ViewPager to its first page.
 */
package com.raldara.ms.ui.openshare;

import android.view.View;

final class SelectFirstTabListener implements View.OnClickListener {
	final SelectionContactActivity activity;

	SelectFirstTabListener(SelectionContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(0);

	}
}
