/*
 * Tracks WebDialog page loading. At progress 100 it sets host.finished, stops the loading icon
 * animation and hides the loading layout, and any lower value clears finished again.
 * FlowWebViewClient reads this flag to decide how links open.
 */
package com.raldara.ms.ui.flow;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FlowWebChromeClient extends WebChromeClient {
	FlowWebChromeClient(WebDialog d) { host = d; }
	WebDialog host;
	@Override
	public void onProgressChanged(WebView view, int newProgress) {

		if (newProgress == 100) {
			host.finished = true;
			host.loadingIcon.clearAnimation();
			host.loadingLayout.setVisibility(View.INVISIBLE);
		} else {
			host.finished = false;
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
}
