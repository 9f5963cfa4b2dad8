/*
 * On a click, refreshes day data through the activity's dataLoader when it exists, then finishes
 * the activity.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

final class FlowQueryCloseListener implements View.OnClickListener {
    final FlowQueryActivity activity;

    FlowQueryCloseListener(FlowQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An exception from the refresh is ignored, so finish still runs.
        try {
            if (activity.dataLoader != null) {
                activity.dataLoader.refreshDayData();
            }
        } catch (Exception e) {
        }
        activity.finish();
    }
}
