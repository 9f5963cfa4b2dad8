/*
 * Back button of the bill screen: it cancels the current page's history query, or the overview's
 * shared query when no page query exists, and then closes the activity.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class BillBackClickListener implements View.OnClickListener {
	final MyBillActivity activity;

	BillBackClickListener(MyBillActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// BillPageChangeListener fills this slot when it selects the page.
		if (this.activity.pageQueries[this.activity.currentPage] != null) {
			this.activity.pageQueries[this.activity.currentPage]
					.cancelRequest();
		} else if (this.activity.overviewFragment != null) {
			CurrentBillFragment.queryTask.cancelRequest();
		}
		this.activity.finish();
	}
}
