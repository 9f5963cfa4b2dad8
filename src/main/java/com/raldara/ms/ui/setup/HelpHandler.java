/*
 * Message handler for the help page. What 0 closes the progress dialog, and every other what value
 * loads the help URL into the page's WebView.
 */
package com.raldara.ms.ui.setup;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.view.DialogUtil;

/** 帮助页消息处理 */
final class HelpHandler extends Handler {
	final HelpActivity activity;

	HelpHandler(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			DialogUtil.dismissProgress();
			break;

		default:
			activity.webView.loadUrl(HelpActivity.helpUrl);
			break;
		}
	}
}
