/*
 * When run, switches ServiceFragment's pull-to-refresh scroll view into its refreshing state.
 */
package com.raldara.ms.ui.mainpage;

final class ScrollRefreshRunnable implements Runnable {

    final ServiceFragment owner;

    ScrollRefreshRunnable(ServiceFragment owner) {
        this.owner = owner;
    }

    public void run() {
        owner.refreshScrollView.setRefreshing(true);
    }
}
