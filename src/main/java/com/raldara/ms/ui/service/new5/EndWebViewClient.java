/*
 * WebView client for NewAndFamilyEndActivity that reveals the page once loading ends. When
 * subscribeStatus is 0, it starts one He4gService query per load cycle. unusedCount is the latch:
 * it must be 0 for the query to run and is set to 1 right afterwards. Later page-finished events
 * therefore don't repeat the query until EndPageHandler clears the latch and reloads detailUrl.
 */
package com.raldara.ms.ui.service.new5;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldara.ms.ui.request.He4gService;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;

final class EndWebViewClient extends WebViewClient
{
  final NewAndFamilyEndActivity activity;
  
  EndWebViewClient(NewAndFamilyEndActivity activity)
  {
    this.activity = activity;
  }
  
  public void onPageFinished(WebView view, String url)
  {
    this.activity.setVisible(true);
    this.activity.nowQueryTv.setVisibility(View.VISIBLE);
    if (this.activity.subscribeStatus == 0)
    {
      if (this.activity.unusedCount == 0)
      {
        this.activity.onlineResult = AppState.familyPackages;
        new He4gService(this.activity, this.activity.onlineResult, this.activity.loadCallback).query("188");
        FileLogger.info("test", "onPageFinished " + url);
        this.activity.unusedCount = 1;
      }
    }
    else
    {
      this.activity.getStatusBarHeight();
    }
    super.onPageFinished(view, url);
  }
  
  @Override
  public void onPageStarted(WebView webView, String url, Bitmap favicon)
  {
    super.onPageStarted(webView, url, favicon);
  }
  
  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    FileLogger.debug(this.activity.pageSimpleName, "error=" + description);
  }
  
  /**
   * Every link opens in this same WebView, and returning true tells WebView the navigation has
   * been handled here.
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    view.loadUrl(url);
    return true;
  }
}
