/*
 * WebViewClient for BroadIntroFragment. It keeps navigation inside the same WebView, logs load
 * errors, and tells the fragment when a page finishes so its loading dialog is dismissed.
 */
package com.raldara.ms.ui.service;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldara.ms.ui.util.FileLogger;

final class IntroWebViewClient extends WebViewClient {
  final BroadIntroFragment broadIntro;

  IntroWebViewClient(BroadIntroFragment broadIntro) {
  super();
  this.broadIntro = broadIntro;
  }

  public void onPageFinished(WebView view, String url) {
  // This posts message 0, which dismisses the loading dialog.
  broadIntro.statusBarHeight();
  super.onPageFinished(view, url);
  }

  public void onPageStarted(WebView view, String url, Bitmap favicon) {
  super.onPageStarted(view, url, favicon);
  }

  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
  // String.valueOf turns a null description into the text "null" instead of failing.
  FileLogger.debug(broadIntro.className, "error=".concat(String.valueOf(description)));
  }

  /**
   * Loading the URL here and returning true keeps followed links inside this WebView.
   */
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
  view.loadUrl(url);
  return true;
  }
}
