/*
 * Main-thread handler for NewAndFamilyEndActivity. A what of 0 hides the loading dialog. Any other
 * value clears unusedCount and reloads detailUrl, which lets EndWebViewClient run its one-time
 * query again after the reload.
 */
package com.raldara.ms.ui.service.new5;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.view.DialogUtil;

final class EndPageHandler extends Handler
{
  final NewAndFamilyEndActivity activity;
  
  EndPageHandler(NewAndFamilyEndActivity activity)
  {
    this.activity = activity;
  }
  
  public void handleMessage(Message msg)
  {
    if (msg.what == 0) {
      DialogUtil.dismissLoading();
    } else {
      activity.unusedCount = 0;
      activity.webView.loadUrl(activity.detailUrl);
    }
  }
}
