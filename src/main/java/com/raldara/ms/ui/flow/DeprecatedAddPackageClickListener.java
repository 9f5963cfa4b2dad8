/*
 * Handles a click for the owning FlowActivityDeprecated. When no reload is pending, it only sets
 * pendingLoads to 1. Otherwise it restarts loading if the shared recommendQuery has no items, or
 * opens FlowAddActivity when it has some.
 */
package com.raldara.ms.ui.flow;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.FileLogger;

final class DeprecatedAddPackageClickListener implements View.OnClickListener {
	final FlowActivityDeprecated owner;

	DeprecatedAddPackageClickListener(FlowActivityDeprecated activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View view) {
		if (!owner.needReloadOnReceive) {
			owner.pendingLoads = 1;
		} else {
			FileLogger.info(owner.logTag, (new StringBuilder()).append("QueryRecomend.size=").append(BjApplication.recommendQuery.items.size()).toString());
			if (BjApplication.recommendQuery.items.size() == 0) {
				owner.pendingLoads = 1;
				owner.pageIndex = 1;
				// Clearing needReloadOnReceive means a later click takes the first branch and only
				// sets pendingLoads.
				owner.needReloadOnReceive = false;
				owner.hasCache = true;
				owner.postDelayedRefresh("正在获取数据");
				try {
					// unregisterReceiver throws IllegalArgumentException for a receiver that is
					// not registered, so the empty catch lets this path run again without
					// crashing.
					owner.unregisterReceiver(owner.recommendReceiver);
				} catch (Exception e) {
				}
			} else {
				Intent intent = new Intent(owner.activity, FlowAddActivity.class);
				owner.activity.startActivity(intent);
			}
		}
	}
}
