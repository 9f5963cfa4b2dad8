// Stand-in for the Webtrends analytics SDK (no analytics here): it watches no web view and sends nothing.
package com.webtrends.mobile.analytics;

import android.webkit.WebView;

public class WebtrendsDataCollector {
    private static final WebtrendsDataCollector INSTANCE = new WebtrendsDataCollector();

    public static WebtrendsDataCollector getInstance() {
        return INSTANCE;
    }

    public void extendsWebView(WebView webView) {
    }
}
