package com.raldara.ms.ui.login;

final class LoginCountdownRunnable
  implements Runnable
{
  final LoginDialogActivity activity;

  LoginCountdownRunnable(LoginDialogActivity paramLoginDialogActivity)
  {
    this.activity = paramLoginDialogActivity;
  }

  @Override
  public void run()
  {
    this.activity.countdownHandler.sendEmptyMessage(0);
  }
}
