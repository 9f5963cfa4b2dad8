/*
 * Mirrors WebView load progress on the fragment. Below 100 the progress bar is shown and updated
 * and loaded is false. At 100 the bar is hidden, loaded is set and the web container's refresh
 * ends.
 */
package com.raldara.ms.ui.flow;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient {
    final FlowAddPackageFragment fragment;

    ProgressWebChromeClient(FlowAddPackageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            fragment.loaded = true;
            fragment.progressBar.setVisibility(View.GONE);
            fragment.webContainer.onRefreshComplete();
        } else {
            fragment.loaded = false;
            // A new load after completion, such as progress 10 after 100, brings the hidden bar
            // back.
            if (fragment.progressBar.getVisibility() == View.GONE) {
                fragment.progressBar.setVisibility(View.VISIBLE);
            }
            fragment.progressBar.setProgress(newProgress);
        }
        // The superclass call keeps WebChromeClient's default handling after the fragment is
        // updated.
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
