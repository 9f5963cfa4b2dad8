package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;

/**
 * Stops the pull refresh on every message; what 1 is a request error, what 0 a finished load whose
 * content shows only when the code is 0. Serves the "may try" list (loader) and the "tried" list
 * (owner) of MyBizFreeActivity.
 */
final class ServiceRefreshHandler extends Handler {
	final ServiceAdapter loader;
	final MyBizFreeFragment owner;

	ServiceRefreshHandler(ServiceAdapter loader) {
		this.loader = loader;
		this.owner = null;
	}

	ServiceRefreshHandler(MyBizFreeFragment owner) {
		this.loader = null;
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (this.owner != null) {
			handleOwnerMessage(msg);
			return;
		}
		this.loader.refreshView.onRefreshComplete();
		FileLogger.info("refresh", "ok");
		switch (msg.what) {
		case 1:
			this.loader.showLoadingView();
			break;
		case 0:
			if (AppState.refreshState.resultCode == 0) {
				this.loader.renderPackList();
			} else {
				this.loader.showLoadingView();
			}
			break;
		}
	}

	/**
	 * Runs on the thread whose looper it was created on, so it may touch the fragment's views; ends
	 * the pull-to-refresh in every case before branching.
	 */
	private void handleOwnerMessage(Message msg) {
		this.owner.scrollView.onRefreshComplete();
		switch (msg.what) {
		case 0:
			// Message 0 means load finished; only a refresh status of 0 counts as success, any
			// other status falls back to the loading view.
			if (AppState.refreshState.resultCode == 0) {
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
