/*
 * Switches the activity's pullRefreshView into its refreshing state when run.
 */
package com.raldara.ms.ui.service.new5;

final class MyBizRefreshTask implements Runnable {
	final MyBizAllActivity activity;
	MyBizRefreshTask(MyBizAllActivity activity) {
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.pullRefreshView.setRefreshing(true);
	}
}
