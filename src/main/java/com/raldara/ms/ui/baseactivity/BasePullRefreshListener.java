/*
 * On a pull-to-refresh gesture, makes the pull activity's empty layout visible and then asks the
 * activity to build its content again.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

import com.raldara.ms.ui.view.PullToRefreshView;

final class BasePullRefreshListener implements PullToRefreshView.OnRefreshListener {
	final BjBasePullActivity activity;

	BasePullRefreshListener(BjBasePullActivity act) {
		activity = act;
	}

	@Override
	public void onRefresh(PullToRefreshView view) {
		activity.emptyLayout.setVisibility(View.VISIBLE);
		activity.initContent();
	}
}
