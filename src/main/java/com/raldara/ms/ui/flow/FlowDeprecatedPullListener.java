/*
 * Implements PullToRefreshBase.d for the older screen: a() sets the shared
 * CommonUtils.pullRefreshing flag to true and b() sets it false, each logging under the
 * HttpService tag, the same flag FlowActivityPullListener drives.
 */
package com.raldara.ms.ui.flow;

import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FlowDeprecatedPullListener implements PullToRefreshBase.d {
	FlowDeprecatedPullListener(FlowActivityDeprecated a) { activity = a; }
	FlowActivityDeprecated activity;

	@Override
	public void a() {
		FileLogger.info("HttpService", "我的流量刷新");
		CommonUtils.pullRefreshing = true;
	}

	@Override
	public void b() {
		FileLogger.info("HttpService", "刷新结束");
		CommonUtils.pullRefreshing = false;
	}
}
