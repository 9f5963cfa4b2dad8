package com.raldara.ms.ui.flow;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldara.ms.ui.UrlLauncher;

/**
 * Keeps the top-up page's links inside its WebView, except those a system app handles, and ends
 * the pull refresh when a page has loaded.
 */
final class PackageWebViewClient extends WebViewClient {
	final FlowAddPackageFragment fragment;

	PackageWebViewClient(FlowAddPackageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.webContainer.onRefreshComplete();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return UrlLauncher.openSysUrl(fragment.getActivity(), url);
	}
}
