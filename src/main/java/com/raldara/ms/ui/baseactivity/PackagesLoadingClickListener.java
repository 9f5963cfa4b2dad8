/*
 * Clicking shows the loading indicator with a fetching message on the activity held by the
 * QueryStatusHandler.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

final class PackagesLoadingClickListener implements View.OnClickListener {
    final QueryStatusHandler presenter;

    PackagesLoadingClickListener(QueryStatusHandler queryStatusHandler) {
        this.presenter = queryStatusHandler;
    }

    @Override
    public void onClick(View v) {
        this.presenter.activity.showLoading("正在取数据...");
    }
}
