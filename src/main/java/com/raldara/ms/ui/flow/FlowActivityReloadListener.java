/*
 * Click handler that starts a reload of the flow screen by setting its pull-to-refresh view to
 * refreshing.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

class FlowActivityReloadListener implements View.OnClickListener {
	FlowActivityReloadListener(FlowActivity a) { activity = a; }
	
	FlowActivity activity;
	
	@Override
	public void onClick(View v) {
		activity.refreshScrollView.setRefreshing(true);
	}
}
