/*
 * Handles the tap toward the flow-adding screen using state held on a FlowActivityDeprecated. If
 * needReloadOnReceive is false it only sets pendingLoads to 1; otherwise a non-empty shared
 * recommendation list opens FlowAddActivity, and an empty one resets paging and cache flags, posts
 * a delayed refresh and unregisters the recommendation receiver.
 */
package com.raldara.ms.ui.flow;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.FileLogger;

/**
 * 进入流量添加页面的点击监听器；推荐数据为空时重新获取
 */
final class AddFlowClickListener implements View.OnClickListener {
	
	final FlowActivityDeprecated activity;
	
	AddFlowClickListener(FlowActivityDeprecated activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!activity.needReloadOnReceive) {
			activity.pendingLoads = 1;
		} else {
			FileLogger.info(activity.logTag, "QueryRecomend.size="
					+ BjApplication.recommendQuery.items.size());
			if (BjApplication.recommendQuery.items.size() == 0) {
				activity.pendingLoads = 1;
				activity.pageIndex = 2;
				// With the flag cleared here, later taps take the first branch and only set
				// pendingLoads until something sets the flag again.
				activity.needReloadOnReceive = false;
				activity.hasCache = true;
				activity.postDelayedRefresh("正在获取数据");
				try {
					// unregisterReceiver throws if the receiver is not registered, and the empty
					// catch lets the tap finish in that case.
					activity.unregisterReceiver(activity.recommendReceiver);
				} catch (Exception e) {
				}
			} else {
				Intent intent = new Intent(activity.activity, FlowAddActivity.class);
				activity.activity.startActivity(intent);
			}
		}
	}
}
