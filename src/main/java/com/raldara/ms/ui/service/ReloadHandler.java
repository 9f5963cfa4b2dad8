/*
 * Main-thread handler for MyBroadTemporaryActivity: what 0 closes the loading dialog, and any
 * other value reloads activity.url in its WebView.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.view.DialogUtil;

final class ReloadHandler extends Handler {
	final MyBroadTemporaryActivity activity;

	ReloadHandler(MyBroadTemporaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 0) {
			DialogUtil.closeDialog();
		} else {
			activity.webView.loadUrl(activity.url);
		}
	}
}
