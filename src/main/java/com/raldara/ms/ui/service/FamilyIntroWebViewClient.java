/*
 * WebViewClient for the intro screen. It keeps each link inside the same WebView, shows the
 * loading dialog at each page start, and only logs load errors. When a page finishes, it makes the
 * activity visible.
 */
package com.raldara.ms.ui.service;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

final class FamilyIntroWebViewClient extends WebViewClient {
	final AndFamilyIntroActivity activity;

	FamilyIntroWebViewClient(AndFamilyIntroActivity activity) {
		this.activity=activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView owner, String url) {
		// Loading the URL here and returning true keeps navigation in this WebView instead of
		// handing it to another app.
		owner.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		// Runs for every page start, including redirects, and uses the activity's actionListener
		// for the dialog.
		DialogUtil.showLoading(this.activity,this.activity.actionListener, null);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Errors are only written to the debug log; no dialog is closed and no message is shown
		// here.
		FileLogger.debug(
				this.activity.pageSimpleName,
				"error=" + description);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		this.activity.setVisible(true);
		this.activity.getStatusBarHeight();
		super.onPageFinished(view, url);
	}

}
