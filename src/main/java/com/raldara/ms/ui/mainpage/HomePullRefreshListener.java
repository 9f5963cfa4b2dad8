/*
 * Connects the home scroll view's pull gesture to the fragment: starting a pull calls
 * refreshData(true) and sets the global CommonUtils.pullRefreshing flag, which the end callback
 * clears again.
 */
package com.raldara.ms.ui.mainpage;

import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class HomePullRefreshListener implements PullToRefreshBase.OnPullRefreshListener {

    final HomeFragment owner;

    HomePullRefreshListener(HomeFragment fHomeFragment) {
        this.owner = fHomeFragment;
    }

    @Override
    public void onPullRefresh() {
    	FileLogger.info("HttpService","首页手动刷新");
        FileLogger.info(owner.logTag, "onRefresh********手动下拉刷新数据");
        owner.refreshData(true);
        CommonUtils.pullRefreshing = true;


    }

    @Override
    public void onRefreshEnd() {
    	FileLogger.info(owner.logTag, "刷新结束");
        CommonUtils.pullRefreshing = false;

    }

}
