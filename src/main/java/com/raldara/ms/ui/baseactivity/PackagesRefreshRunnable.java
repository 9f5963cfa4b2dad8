/*
 * When run, tells the activity's refreshScrollView that refreshing has finished by calling
 * onRefreshComplete.
 */
package com.raldara.ms.ui.baseactivity;

final class PackagesRefreshRunnable implements Runnable {
    final PackagesDetailActivity activity;

    PackagesRefreshRunnable(PackagesDetailActivity activity) {
	this.activity = activity;
    }

    @Override
    public void run() {

	activity.refreshScrollView.onRefreshComplete();
    }
}
