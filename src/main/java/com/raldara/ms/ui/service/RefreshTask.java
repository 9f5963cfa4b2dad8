package com.raldara.ms.ui.service;

/**
 * Wraps the setRefreshing(true) call on pullToRefreshView so it can be posted.
 */
final class RefreshTask implements Runnable {

	final PackOrBusListActivity activity;

	RefreshTask(PackOrBusListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pullToRefreshView.setRefreshing(true);

	}
}
