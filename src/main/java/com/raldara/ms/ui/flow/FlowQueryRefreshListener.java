/*
 * Puts the activity's refreshView into its refreshing state when the view is clicked.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

final class FlowQueryRefreshListener implements View.OnClickListener {
    final FlowQueryActivity activity;

    FlowQueryRefreshListener(FlowQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshView.setRefreshing(true);
    }
}
