/*
 * Cancels the history-bill query of the page now shown, which relies on BillPageChangeListener
 * having filled that page's slot.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class BillCancelClickListener implements View.OnClickListener {
	final MyBillActivity activity;

	BillCancelClickListener(MyBillActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.pageQueries[this.activity.currentPage].cancelRequest();
	}
}
