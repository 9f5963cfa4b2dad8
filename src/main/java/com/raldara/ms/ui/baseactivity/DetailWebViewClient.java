/*
 * Web view client for the package detail page. When a page finishes loading, it makes the activity
 * visible, refreshes its UI, reveals the primary button and, in one case, starts the family fusion
 * setup. Every link the page follows is loaded inside the same web view.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldara.ms.ui.util.FileLogger;

final class DetailWebViewClient extends WebViewClient {

	final PackagesDetailActivity detailActivity;
	DetailWebViewClient(PackagesDetailActivity detailActivity) {
		this.detailActivity=detailActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Any exception from the activity calls is swallowed, so the superclass callback below
		// still runs.
		try {
			detailActivity.setVisible(true);
			detailActivity.postUiRefresh();
			if(detailActivity. primaryButton.getVisibility()==View.GONE){
				detailActivity.primaryButton.setVisibility(View.VISIBLE);
			}
			detailActivity.getStatusBarHeight();
			if (detailActivity.intoType == 0
					&& PackagesDetailActivity.arrayContains(detailActivity.productIds,detailActivity. bizCode)) {
				FileLogger.info("PackagesDetail", "和家庭推荐位  bizcode=="
						+ detailActivity.bizCode);
				detailActivity.initFamilyFusion();
			}

		} catch (Exception e) {
		}
		super.onPageFinished(view, url);

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		view.loadUrl(url);
		// Returning true after loading the URL here keeps navigation inside this web view rather
		// than passing it to another app.
		return true;
	}

}
