package com.raldara.ms.ui.service;

import android.view.View;

final class PackListRetryClickListener implements
    View.OnClickListener {
    /**
     * Reaches the activity through the PackListResultHandler that created this listener after a failed load.
     */
    final PackListResultHandler handler;

    PackListRetryClickListener(PackListResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
    	handler.activity.pullToRefreshView.setRefreshing(true);
    }
}
