package com.raldara.ms.ui.login;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class LoginDataCallback
  implements HttpService.DataListener
{
  final LoginDialogActivity activity;

  LoginDataCallback(LoginDialogActivity paramLoginDialogActivity)
  {
    this.activity = paramLoginDialogActivity;
  }

  @Override
  public void loadDataError(int paramInt, String paramString)
  {
    Message localMessage = this.activity.loginHandler.obtainMessage();
    localMessage.what = -5;
    localMessage.arg1 = paramInt;
    localMessage.obj = paramString;
    localMessage.sendToTarget();
  }

  @Override
  public void loadDataFinish()
  {
    if (this.activity.loginCancelled)
    {
      this.activity.loginCancelled = false;
      return;
    }
    this.activity.loginHandler.sendEmptyMessage(5);
  }
}
