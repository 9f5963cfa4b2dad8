/*
 * Puts the bill screen's pull-to-refresh view into its refreshing state when run.
 */
package com.raldara.ms.ui.service;

final class RefreshRunnable implements Runnable {
    final MyTheBillActivity activity;

    RefreshRunnable(MyTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.pullRefreshScrollView.setRefreshing(true);
    }
}
