package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.util.AppState;

/**
 * Runs on the thread whose looper it was created on, so it may touch the fragment's views; ends
 * the pull-to-refresh in every case before branching.
 */
final class ServiceRefreshHandler extends Handler {
	final MyBizFreeFragment owner;

	ServiceRefreshHandler(MyBizFreeFragment owner) {
		this.owner=owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.owner.scrollView.onRefreshComplete();
		switch (msg.what) {
		case 0:
			// Message 0 means load finished; only a refresh status of 0 counts as success, any
			// other status falls back to the loading view.
			if (AppState.RefreshState.status == 0) {
				this.owner.statusBarHeight();
			}else{
				this.owner.showLoadingView();
			}
			break;
		// Message 1 means the load failed.
		case 1:
			this.owner.showLoadingView();
			break;

		default:
			break;
		}
	}
}
