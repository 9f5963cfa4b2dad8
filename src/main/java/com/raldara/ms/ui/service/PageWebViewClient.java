/*
 * WebViewClient for MyBroadTemporaryActivity that keeps navigation inside the same WebView, logs
 * load errors under pageSimpleName, and calls scheduleRetry each time a page finishes.
 */
package com.raldara.ms.ui.service;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldara.ms.ui.util.FileLogger;

final class PageWebViewClient extends WebViewClient {
	final MyBroadTemporaryActivity activity;

	PageWebViewClient(MyBroadTemporaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps links in this WebView rather than handing
		// them to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		FileLogger.debug(activity.pageSimpleName, "error="
				+ description);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.scheduleRetry();
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}
}
