/*
 * Decides how link loads inside WebDialog are handled. While finished is false, the WebView loads
 * the URL itself. Once the page is finished, the URL is first offered to UrlLauncher.openSysUrl.
 * If that does not take it, codeWebLink is reported and the URL opens in a new WebActivity with an
 * empty title.
 */
package com.raldara.ms.ui.flow;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.UrlLauncher;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.ProductCodes;

class FlowWebViewClient extends WebViewClient {
	FlowWebViewClient(WebDialog d) { host = d; }
	
	WebDialog host;

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		if (!host.finished) {
			return false;
		} else {
			boolean isHandle = UrlLauncher.openSysUrl(host.context, url);
			if (!isHandle) {
				BjApplication.sendMessageAlt(ProductCodes.codeWebLink);
				// 调用自己的activity
				Intent i = new Intent(host.context, WebActivity.class);
				// url以/结尾就去掉
				if (url.endsWith("/")) {
					// Strips a single trailing slash, so a/b/ becomes a/b, while a/b// becomes
					// a/b/.
					url = url.substring(0, url.length() - 1);
				}
				i.putExtra("url", url);
				i.putExtra("title", "");
				host.context.startActivity(i);
			}
		}
		// Returning true stops this WebView from loading a URL that was already handed to
		// UrlLauncher or WebActivity.
		return true;
	}
}
