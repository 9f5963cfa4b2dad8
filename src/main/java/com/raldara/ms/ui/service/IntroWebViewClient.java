package com.raldara.ms.ui.service;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldara.ms.ui.util.FileLogger;

/**
 * Finishing a page load signals the fragment to dismiss its loading dialog.
 */
final class IntroWebViewClient extends WebViewClient {
  final BroadIntroFragment broadIntro;

  IntroWebViewClient(BroadIntroFragment broadintroactivity) {
  super();
  broadIntro = broadintroactivity;
  }

  public void onPageFinished(WebView webview, String s) {
  // Posts message 0, which dismisses the loading dialog.
  broadIntro.statusBarHeight();
  super.onPageFinished(webview, s);
  }

  public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
  super.onPageStarted(webview, s, bitmap);
  }

  public void onReceivedError(WebView webview, int i, String s, String s1) {
  FileLogger.debug(broadIntro.className, "error=".concat(String.valueOf(s)));
  }

  /**
   * Every link is loaded inside this WebView instead of being handed to another app.
   */
  public boolean shouldOverrideUrlLoading(WebView webview, String s) {
  webview.loadUrl(s);
  return true;
  }
}
