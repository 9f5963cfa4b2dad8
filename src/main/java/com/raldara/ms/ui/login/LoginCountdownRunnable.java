package com.raldara.ms.ui.login;

final class LoginCountdownRunnable
  implements Runnable
{
  final LoginDialogActivity activity;

  LoginCountdownRunnable(LoginDialogActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.countdownHandler.sendEmptyMessage(0);
  }
}
