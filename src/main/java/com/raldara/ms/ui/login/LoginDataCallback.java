package com.raldara.ms.ui.login;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class LoginDataCallback
  implements HttpService.DataListener
{
  final LoginDialogActivity activity;

  LoginDataCallback(LoginDialogActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void loadDataError(int code, String msg)
  {
    Message message = this.activity.loginHandler.obtainMessage();
    message.what = -5;
    message.arg1 = code;
    message.obj = msg;
    message.sendToTarget();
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
