/*
 * Runs the family page WebView. When a page finishes, it shows the action text as 立即登陆 or 立即订购 by
 * login state. It may then start one package query through He4gService, with results going to
 * refreshAction. Every link opens in the same WebView, and load errors are only logged.
 */
package com.raldara.ms.ui.service;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.request.He4gService;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;

final class FamilyWebViewClient extends WebViewClient {
	final AndFamilyEndActivity activity;

	FamilyWebViewClient(AndFamilyEndActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.setVisible(true);
		activity.nowQueryText.setVisibility(View.VISIBLE);
		if (!BjApplication.isLoggedIn()) {
			activity.nowQueryText.setText("立即登陆");
		} else {
			activity.nowQueryText.setText("立即订购");
		}
		// The query runs only when isOrder188 and isOrderFlow100 are both 0. pendingState set to 1
		// stops a second query on later page loads until FamilyUrlHandler sets it back to 0.
		if (activity.isOrder188 == 0 && activity.isOrderFlow100 == 0) {
			if (activity.pendingState == 0) {
				activity.packageInfo = AppState.familyPackages;
				new He4gService(activity,
						activity.packageInfo,
						activity.refreshAction)
						.query("188");
				FileLogger.info("test",
						"onPageFinished " + url);
				activity.pendingState = 1;
			}
		} else {
			// When either order flag is not 0, only getStatusBarHeight is called and no query
			// starts.
			activity.getStatusBarHeight();
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		FileLogger.debug(activity.pageSimpleName,
				"error=" + description);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loads every link in this same view. Returning true keeps the system from handling the
		// URL too.
		view.loadUrl(url);
		return true;
	}
}
