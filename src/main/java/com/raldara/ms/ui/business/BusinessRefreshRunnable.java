/*
 * Ends the refresh state of the activity's refreshScrollView when run.
 */
package com.raldara.ms.ui.business;

final class BusinessRefreshRunnable implements Runnable {
    final BusinessCommonActivity activity;

    BusinessRefreshRunnable(BusinessCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshScrollView.onRefreshComplete();
    }
}
