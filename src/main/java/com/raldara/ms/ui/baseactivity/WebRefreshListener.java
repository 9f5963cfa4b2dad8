/*
 * Handles pull-to-refresh on WebActivity: the shared flag CommonUtils.pullRefreshing is true from
 * the start of a pull until its end. When the activity's resultCode is 114, a pull also reports a
 * button-click event with the event parameter "JFCX".
 */
package com.raldara.ms.ui.baseactivity;

import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;

final class WebRefreshListener implements PullToRefreshBase.OnPullRefreshListener {
    final WebActivity activity;

    WebRefreshListener(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public void onPullRefresh() {
        FileLogger.info(this.activity.simpleName, "onRefresh********手动下拉刷新数据");
        CommonUtils.pullRefreshing = true;
        if (this.activity.resultCode == 114) {
            HashMap map = new HashMap<>();
            map.put(WebtrendsTracker.paramEvent, "JFCX");
            WebtrendsTracker.trackButtonClick(map);
        }
    }

    @Override
    public void onRefreshEnd() {
        FileLogger.info("HttpService", "刷新结束");
        CommonUtils.pullRefreshing = false;
    }
}
