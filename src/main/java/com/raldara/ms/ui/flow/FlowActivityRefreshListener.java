/*
 * Handles a pull-to-refresh on the flow screen. While the activity is not paused, it clears the
 * item list, resets both progress views and the flow state, marks data dirty and starts the
 * queries. When paused, it only completes the refresh, so the spinner stops without loading
 * anything.
 */
package com.raldara.ms.ui.flow;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.FileLogger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Date;

class FlowActivityRefreshListener implements PullToRefreshBase.OnRefreshListener {
	FlowActivityRefreshListener(FlowActivity a) { activity = a; }
	FlowActivity activity;

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		String label = new Date().toLocaleString();
		FileLogger.info("isrefresh", "isrefresh==" + activity.paused);
		if (!activity.paused) {
			activity.itemList.clear();
			activity.jyProgress.setStyle(4);
			activity.byProgress.setStyle(4);
			activity.flowIndex = 0;
			activity.returningFromLogin = false;
			BjApplication.dataDirty = true;
			// pendingCount matches the number of requests started: 3 when flow data, day
			// recommendation and the order query all run, and 1 when loaded is already true and
			// only the order query below runs.
			if (!activity.loaded) {
				activity.pendingCount = 3;
				activity.flowPresenter.loadData(activity.refreshMode);
				activity.recommendPresenter.requestDay(activity.refreshMode);
			} else {
				activity.pendingCount = 1;
			}
			activity.orderPresenter.queryWithOs(activity.refreshMode);
		} else {
			activity.refreshScrollView.onRefreshComplete();
		}
	}
}
