/*
 * Tab header click handler that switches the contact picker's ViewPager to its second page and
 * then calls getStatusBarHeight on the activity.
 */
package com.raldara.ms.ui.openshare;

import android.view.View;

final class SelectSecondTabListener implements View.OnClickListener {
	final SelectionContactActivity activity;

	SelectSecondTabListener(SelectionContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(1);
        activity.getStatusBarHeight();

	}


}
