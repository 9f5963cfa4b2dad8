/*
 * Click listener that calls the activity's getStatusBarHeight, ignoring its return value, and then
 * puts the scroll view into its refreshing state.
 */
package com.raldara.ms.ui.business;

import android.view.View;

/**
 * 地图区域 - 重新加载按钮
 */
final class MapAreaRefreshButtonListener implements View.OnClickListener {
    final MapAreaActivity activity;

    MapAreaRefreshButtonListener(MapAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getStatusBarHeight();
        activity.scrollView.setRefreshing(true);
    }
}
