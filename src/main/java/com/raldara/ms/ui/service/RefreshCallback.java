package com.raldara.ms.ui.service;

import android.view.View;

/**
 * Click listener that makes the same setRefreshing(true) call on pullToRefreshView as RefreshTask.
 */
final class RefreshCallback implements View.OnClickListener {

	final PackOrBusListActivity activity;

	RefreshCallback(PackOrBusListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.pullToRefreshView.setRefreshing(true);
	}
}
