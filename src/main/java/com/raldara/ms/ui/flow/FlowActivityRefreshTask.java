/*
 * Runnable that switches the flow screen's pull-to-refresh scroll view into its refreshing state
 * when run.
 */
package com.raldara.ms.ui.flow;

class FlowActivityRefreshTask implements Runnable {
	FlowActivityRefreshTask(FlowActivity a) { activity = a; }
	FlowActivity activity;
	@Override
	public void run() {
		activity.refreshScrollView.setRefreshing(true);
	}
}
