package com.raldara.ms.ui.login;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class RetrieveVerifyCallback
  implements HttpService.DataListener
{
  final RetrievePasswordActivity activity;

  RetrieveVerifyCallback(RetrievePasswordActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void loadDataError(int code, String msg)
  {
    Message message = this.activity.smsHandler.obtainMessage();
    message.what = -101;
    message.arg1 = code;
    message.obj = msg;
    message.sendToTarget();
  }

  @Override
  public void loadDataFinish()
  {
    this.activity.smsHandler.sendEmptyMessage(101);
  }
}
