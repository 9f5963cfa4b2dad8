/*
 * Keeps the global CommonUtils.pullRefreshing flag true from the start of a manual pull until the
 * refresh ends, and logs both points under the HttpService tag.
 */
package com.raldara.ms.ui.service;

import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PullRefreshListener implements PullToRefreshBase.OnPullRefreshListener {
	final ServiceBaseFragment fragment;

	PullRefreshListener(ServiceBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullRefresh() {
		FileLogger.info("HttpService", "我的业务手动刷新");
		CommonUtils.pullRefreshing = true;
	}

	@Override
	public void onRefreshEnd() {
		FileLogger.info("HttpService", "刷新结束");
		CommonUtils.pullRefreshing = false;
	}
}
