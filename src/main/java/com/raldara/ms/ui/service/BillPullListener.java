package com.raldara.ms.ui.service;

import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Mirrors the pull state into the shared CommonUtils.pullRefreshing flag: onPullRefresh() sets it and onRefreshEnd()
 * clears it.
 */
final class BillPullListener implements PullToRefreshBase.OnPullRefreshListener {

  final MyTheBillActivity activity;

    BillPullListener(MyTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onPullRefresh() {
		CommonUtils.pullRefreshing = true;
	}

	@Override
	public void onRefreshEnd() {
		FileLogger.info("手动刷新", "刷新结束");
		CommonUtils.pullRefreshing = false;
	}
}
