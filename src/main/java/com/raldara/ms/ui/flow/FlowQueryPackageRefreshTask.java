/*
 * Runnable that puts the package query screen's pull-to-refresh scroll view into its refreshing
 * state when run.
 */
package com.raldara.ms.ui.flow;

class FlowQueryPackageRefreshTask implements Runnable {
	FlowQueryPackageRefreshTask(FlowQueryPackageActivity a) { activity = a; }
	
	FlowQueryPackageActivity activity;

	@Override
	public void run() {
		activity.pullRefreshScroll.setRefreshing(true);
	}
}
