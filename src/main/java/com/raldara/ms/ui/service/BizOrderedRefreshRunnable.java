/*
 * When run, sets the ordered-business scroll view refreshing, as BizOrderedRefreshClickListener
 * does on a tap.
 */
package com.raldara.ms.ui.service;

final class BizOrderedRefreshRunnable implements Runnable {
	final MyBizOrderedActivity activity;

	BizOrderedRefreshRunnable(MyBizOrderedActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.scrollView.setRefreshing(true);
	}

}
