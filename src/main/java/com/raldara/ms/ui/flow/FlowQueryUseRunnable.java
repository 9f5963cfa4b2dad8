package com.raldara.ms.ui.flow;

final class FlowQueryUseRunnable implements Runnable {
	final FlowQueryUseActivity activity;

	FlowQueryUseRunnable(FlowQueryUseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// setRefreshing(true) is called as given; this runnable only defers that call to whoever posts it.
		activity.pullRefreshScroll.setRefreshing(true);
	}
}
