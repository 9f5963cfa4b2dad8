/*
 * Resets the activity's load flags and counters (pendingRequests and loadState to 0) before
 * showing the loading prompt, so the new load starts from a clean state.
 */
package com.raldara.ms.ui.service.new5;

import android.view.View;

final class MyBizReloadClickListener implements View.OnClickListener {
	final MyBizAllActivity activity;
	MyBizReloadClickListener(MyBizAllActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View view) {
		activity.allLoaded=false;
		activity.canLoad=true;
		activity.isRefresh=true;
		activity.pendingRequests=0;
		activity.loadState=0;
		activity.showLoading("正在获取数据");
	}

}
