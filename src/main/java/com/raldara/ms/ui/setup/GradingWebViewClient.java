/*
 * Routes link taps away from the grading page's WebView. Each URL opens in a new WebActivity,
 * passed as the "url" extra.
 */
package com.raldara.ms.ui.setup;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldara.ms.ui.baseactivity.WebActivity;

final class GradingWebViewClient extends WebViewClient
{
	final GradingActivity activity;

	GradingWebViewClient (GradingActivity activity)
	{
		this.activity = activity;
	}

	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
         
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url",url);
        activity.startActivity(intent);
         
        // Returning true tells the WebView the load was handled, so the current page stays where
        // it is.
        return true;
    }
}
