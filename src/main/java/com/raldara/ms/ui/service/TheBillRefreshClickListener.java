/*
 * Starts the bill screen's pull-to-refresh when the refresh control is clicked, the same state
 * RefreshRunnable sets.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class TheBillRefreshClickListener implements View.OnClickListener {
    final MyTheBillActivity activity;

    TheBillRefreshClickListener(MyTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.pullRefreshScrollView.setRefreshing(true);
    }
}
