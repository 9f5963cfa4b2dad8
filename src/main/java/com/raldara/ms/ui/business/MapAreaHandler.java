package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;

/**
 * 地图区域 - 数据加载结果处理
 */
final class MapAreaHandler extends Handler {
    final MapAreaActivity activity;

    MapAreaHandler(MapAreaActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Calls onRefreshComplete() on the scroll view before every message, including what values not listed
        // below.
        activity.scrollView.onRefreshComplete();
        switch (msg.what) {
            // 0 means the data loaded and -1 means it failed. Both use the map info for the
            // current mapType.
            case 0:
                activity.showInfo(MapAreaActivity.getMapInfo(activity.mapType));
                break;
            case -1:
                activity.showError(MapAreaActivity.getMapInfo(activity.mapType));
                break;
        }
    }
}
