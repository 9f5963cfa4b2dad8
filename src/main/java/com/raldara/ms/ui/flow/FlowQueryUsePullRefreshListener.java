/*
 * Pull-to-refresh handler: each pull sets the activity's pendingLoads to 1 and calls
 * goodListRequest.loadGoods(1).
 */
package com.raldara.ms.ui.flow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class FlowQueryUsePullRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final FlowQueryUseActivity activity;

	FlowQueryUsePullRefreshListener(FlowQueryUseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// This is set before the request starts, so it is already in place when a result comes
		// back.
		activity.pendingLoads = 1;
		activity.goodListRequest.loadGoods(1);
	}
}
