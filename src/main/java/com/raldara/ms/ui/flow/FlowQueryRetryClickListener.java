/*
 * Retry handler that sets the activity's pull-to-refresh view refreshing. In the handmark library
 * this also runs its refresh listener, which starts the reload.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

final class FlowQueryRetryClickListener implements View.OnClickListener {
	final FlowQueryUseActivity activity;

	FlowQueryRetryClickListener(FlowQueryUseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pullRefreshScroll.setRefreshing(true);
	}
}
