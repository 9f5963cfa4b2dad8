package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;

/**
 * Stops the pull refresh on every message; what 1 is a request error, what 0 a finished load whose
 * content shows only when the code is 0.
 */
final class ServiceRefreshHandler extends Handler {
	final ServiceAdapter loader;

	ServiceRefreshHandler(ServiceAdapter loader) {
		this.loader = loader;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.loader.refreshView.stopRefresh();
		FileLogger.info("refresh", "ok");
		switch (msg.what) {
		case 1:
			this.loader.showError();
			break;
		case 0:
			if (AppState.RefreshState.code == 0) {
				this.loader.showContent();
			} else {
				this.loader.showError();
			}
			break;
		}
	}
}
