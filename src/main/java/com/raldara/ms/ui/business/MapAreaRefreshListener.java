/*
 * Pull-to-refresh listener. On a pull it marks the info for the activity's current map type as not
 * loaded, calls getStatusBarHeight on the activity, and sets the shared static
 * CommonUtils.pullRefreshing flag. onRefreshEnd clears that flag again.
 */
package com.raldara.ms.ui.business;

import com.raldara.ms.ui.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 地图区域 - 刷新监听器
 */
final class MapAreaRefreshListener implements PullToRefreshBase.OnPullRefreshListener {
    final MapAreaActivity activity;

    MapAreaRefreshListener(MapAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullRefresh() {
        MapAreaActivity.getMapInfo(activity.mapType).loaded = false;
        activity.getStatusBarHeight();
        // The isPullDownRefresh flag stays true until onRefreshEnd() clears it.
        CommonUtils.pullRefreshing = true;
    }

    @Override
    public void onRefreshEnd() {
        CommonUtils.pullRefreshing = false;
    }
}
