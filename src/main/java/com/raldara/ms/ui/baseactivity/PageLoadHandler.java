/*
 * Handles page-load messages for the detail screen: a message whose what is 0 closes the progress
 * dialog, and any other value loads the package's detailUrl into the web view.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.view.DialogUtil;

final class PageLoadHandler extends Handler {
	final PackagesDetailActivity activity;

	PageLoadHandler(final PackagesDetailActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(final Message msg) {
		if (msg.what == 0) {
			DialogUtil.dismissProgress();
			return;
		}
		this.activity.webView.loadUrl(this.activity.packageInfo.detailUrl);
	}
}
