/*
 * Bridges HttpService load results to the activity's refreshHandler on the handler's thread. A
 * failure is posted as what 1 and success as what 0.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class DataLoadCallback
  implements HttpService.DataListener
{
  final MyBizAllSubActivity activity;

  DataLoadCallback(MyBizAllSubActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void loadDataError(int code, String message)
  {
    // obtainMessage() binds the message to refreshHandler, so sendToTarget() delivers it there;
    // arg1 carries the error code and obj the error text.
    Message errorMessage = this.activity.refreshHandler.obtainMessage();
    errorMessage.what = 1;
    errorMessage.arg1 = code;
    errorMessage.obj = message;
    errorMessage.sendToTarget();
  }

  @Override
  public void loadDataFinish()
  {
    // An empty message with what 0 signals a finished load; it carries no code or text.
    this.activity.refreshHandler.sendEmptyMessage(0);
  }
}
