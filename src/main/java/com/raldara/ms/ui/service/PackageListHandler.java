/*
 * Receives the load results posted to the activity and decides whether the package list page stays
 * open. Every message first ends the pull-to-refresh and dismisses the loading dialog. what 1
 * closes the page with a toast. what 0 keeps the page only when AppState.ShareState.resultCode is
 * zero. Other values do nothing more.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

final class PackageListHandler extends Handler
{
  final MyBizAllSubActivity activity;

  PackageListHandler(MyBizAllSubActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    // These two steps run for every message, including unknown what values, so the spinner and
    // dialog never outlive a result.
    this.activity.scrollView.onRefreshComplete();
    DialogUtil.dismissLoading();
    switch (message.what)
    {
    default:
      return;
    case 1:
      // The toast text comes from AppState.ShareState.message through BjApplication.orDefaultMsg,
      // not from the Message's arg1 or obj.
      this.activity.finish();
      Toast.makeText(this.activity, BjApplication.orDefaultMsg(AppState.ShareState.message), Toast.LENGTH_SHORT).show();
      return;
    case 0:
      FileLogger.info("packageList", "DataManager.mBizCurEnity.code==" + AppState.ShareState.resultCode);
      // A zero code means the package list loaded successfully
      if (AppState.ShareState.resultCode == 0)
      {
        this.activity.getStatusBarHeight();
        return;
      }
      // Any non-zero result code is treated like an error: the page closes and the shared message
      // is shown.
      this.activity.finish();
      Toast.makeText(this.activity, BjApplication.orDefaultMsg(AppState.ShareState.message), Toast.LENGTH_SHORT).show();
      return;
    }
  }
}
