/*
 * A Runnable that puts the activity's refreshView into its refreshing state, the same step
 * FlowQueryRefreshRunnable takes.
 */
package com.raldara.ms.ui.flow;

final class FlowQueryRetryRunnable implements Runnable {
    final FlowQueryActivity activity;

    FlowQueryRetryRunnable(FlowQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshView.setRefreshing(true);
    }
}
