/*
 * Tapping the refresh control puts the ordered-business scroll view into its refreshing state.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class BizOrderedRefreshClickListener implements View.OnClickListener {
	final MyBizOrderedActivity activity;

	BizOrderedRefreshClickListener(MyBizOrderedActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.scrollView.setRefreshing(true);
	}
}
