package com.raldara.ms.ui.mainpage;

import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * onPullRefresh() fires when a pull starts and onRefreshEnd() when it ends. Both update the global pullRefreshing flag.
 */
final class GoodNewsPullRefreshListener implements PullToRefreshBase.OnPullRefreshListener {

    final NewGoodNewsFragment owner;

    GoodNewsPullRefreshListener(NewGoodNewsFragment fragment) {
        this.owner = fragment;
    }
    
    @Override
    public void onPullRefresh() {
        FileLogger.info("HttpService","首页手动刷新");
        // A fetch is skipped while isRefreshingFromEnd() is true.
        if (!owner.refreshScroll.isRefreshingFromEnd())
            owner.fetchData(true);
        CommonUtils.pullRefreshing = true;
    }

    @Override
    public void onRefreshEnd() {
        FileLogger.info("HttpService","刷新结束");
        CommonUtils.pullRefreshing = false;

    }

}
