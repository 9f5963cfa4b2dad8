/*
 * WebViewClient for FlowOverWarnTrendPopup that decides which links leave the WebView.
 */
package com.raldara.ms.ui.flow;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldara.ms.ui.UrlLauncher;

final class TelWebViewClient extends WebViewClient {
    final FlowOverWarnTrendPopup owner;

    TelWebViewClient(FlowOverWarnTrendPopup popup) {
        owner = popup;
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    /**
     * tel: links open through an ACTION_VIEW intent and return true. Other URLs go to
     * UrlLauncher.openSysUrl, and when it returns false the WebView loads the URL itself.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            owner.context.startActivity(intent);
        } else {
            if (!UrlLauncher.openSysUrl(owner.context, url))
                return false;
        }
        return true;
    }
}
