package com.raldara.ms.ui.login;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class RetrieveLoadCallback
  implements HttpService.DataListener
{
  final RetrievePasswordActivity activity;

  RetrieveLoadCallback(RetrievePasswordActivity paramRetrievePasswordActivity)
  {
    this.activity = paramRetrievePasswordActivity;
  }

  @Override
  public void loadDataError(int paramInt, String paramString)
  {
    Message localMessage = this.activity.smsHandler.obtainMessage();
    localMessage.what = -100;
    localMessage.arg1 = paramInt;
    localMessage.obj = paramString;
    localMessage.sendToTarget();
  }

  @Override
  public void loadDataFinish()
  {
    this.activity.smsHandler.sendEmptyMessage(100);
  }
}
