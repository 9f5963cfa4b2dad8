/*
 * Pull-to-refresh callbacks for ServiceFragment: a manual pull requests fresh data with
 * requestData(true) and sets the shared CommonUtils.pullRefreshing flag, which is cleared when the
 * refresh ends.
 */
package com.raldara.ms.ui.mainpage;

import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PullRefreshListener implements PullToRefreshBase.OnPullRefreshListener {

    final ServiceFragment owner;

    PullRefreshListener(ServiceFragment owner) {
        this.owner = owner;
    }

    public void onPullRefresh() {
        FileLogger.info("HttpService", "首页手动刷新");
        owner.requestData(true);
        CommonUtils.pullRefreshing = true;
    }

    public void onRefreshEnd() {
        FileLogger.info("HttpService", "刷新结束");
        CommonUtils.pullRefreshing = false;
    }
}
