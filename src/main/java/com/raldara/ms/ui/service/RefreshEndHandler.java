/*
 * Ends a refresh for any message it receives: it completes the activity's pull-to-refresh and
 * dismisses the loading dialog. The message content is never used.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.view.DialogUtil;

final class RefreshEndHandler extends Handler
{
  final MyBizAllSubActivity activity;

  RefreshEndHandler(MyBizAllSubActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    this.activity.scrollView.onRefreshComplete();
    DialogUtil.dismissLoading();
    // Only the default case exists, so no what value causes anything beyond the two steps above.
    switch (message.what)
    {
    default:
      return;
    }
  }
}
