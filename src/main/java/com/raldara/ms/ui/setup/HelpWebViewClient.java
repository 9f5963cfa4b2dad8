/*
 * WebView client for the help page that keeps link navigation inside the same WebView. Once a page
 * finishes, it makes the activity visible and calls its getStatusBarHeight.
 */
package com.raldara.ms.ui.setup;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 帮助页 WebView 客户端：链接在当前 WebView 内打开 */
final class HelpWebViewClient extends WebViewClient {
	final HelpActivity activity;

	HelpWebViewClient(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells the WebView the load was handled here, after loading the URL in
		// this view.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.setVisible(true);
		activity.getStatusBarHeight();
		super.onPageFinished(view, url);
	}
}
