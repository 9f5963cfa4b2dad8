/*
 * A Runnable that puts the activity's refreshView into its refreshing state when run.
 */
package com.raldara.ms.ui.flow;

final class FlowQueryRefreshRunnable implements Runnable {
    final FlowQueryActivity activity;

    FlowQueryRefreshRunnable(FlowQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshView.setRefreshing(true);
    }
}
