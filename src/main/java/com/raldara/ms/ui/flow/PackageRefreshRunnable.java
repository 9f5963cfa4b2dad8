package com.raldara.ms.ui.flow;

/**
 * Posted from onCreate so the pull view runs setRefreshing(true) after the first load starts.
 */
final class PackageRefreshRunnable implements Runnable {
	final FlowQueryPackageActivity owner;

	PackageRefreshRunnable(FlowQueryPackageActivity activity) {
		this.owner = activity;
	}

	@Override
	public void run() {
		owner.pullRefreshScroll.setRefreshing(true);
	}
}
