package com.raldara.ms.ui.mainpage;

import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;

final class RefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullRefreshListener {

    final LifeServiceFragment outer;

    RefreshListener( LifeServiceFragment outer ) {
        this.outer = outer;
    }

    @Override
    public void onPullRefresh() {
        FileLogger.info("HttpService", "首页手动刷新");
        // A new request starts only when isRefreshingFromEnd() on the scroll view returns false; the manual-refresh
        // flag is set either way.
        if (!outer.refreshScrollView.isRefreshingFromEnd()) {
            outer.requestData(true);
        }
        CommonUtils.pullRefreshing = true;
    }

    @Override
    public void onRefreshEnd() {
        FileLogger.info("HttpService", "刷新结束");
        CommonUtils.pullRefreshing = false;
    }
}
