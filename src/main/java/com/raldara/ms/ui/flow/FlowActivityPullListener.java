/*
 * Mirrors the pull-to-refresh state into the global CommonUtils.pullRefreshing flag, setting it
 * true when a pull starts and false when the refresh ends, and logs each change under the
 * HttpService tag.
 */
package com.raldara.ms.ui.flow;

import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FlowActivityPullListener implements PullToRefreshBase.OnPullRefreshListener {
	FlowActivityPullListener(FlowActivity a) { activity = a; }
	
	FlowActivity activity;
	@Override
	public void onPullRefresh() {
		FileLogger.info("HttpService", "我的流量刷新");
		CommonUtils.pullRefreshing = true;
	}

	@Override
	public void onRefreshEnd() {
		FileLogger.info("HttpService", "刷新结束");
		CommonUtils.pullRefreshing = false;
	}
}
