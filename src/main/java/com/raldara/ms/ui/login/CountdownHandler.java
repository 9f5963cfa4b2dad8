package com.raldara.ms.ui.login;

import android.view.View;
import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.R;

final class CountdownHandler extends Handler
{
  final LoginDialogActivity activity;

  CountdownHandler(LoginDialogActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    this.activity.smsCountdownText.setText(LoginDialogActivity.smsCountdown + this.activity.getResources().getString(R.string.tip_waitforget));
    LoginDialogActivity.smsCountdown = LoginDialogActivity.smsCountdown - 1;
    if (LoginDialogActivity.smsCountdown < 0)
      try
      {
        this.activity.countdownHandler.removeCallbacks(this.activity.countdownTask);
        this.activity.smsCountdownText.setVisibility(View.INVISIBLE);
        this.activity.getSmsButton.setVisibility(View.VISIBLE);
        if (!this.activity.smsPending)
          this.activity.unregisterReceiver(this.activity.smsReceiver);
        this.activity.smsPending = true;
        return;
      }
      catch (Exception e)
      {
        return;
      }
    this.activity.countdownHandler.postDelayed(this.activity.countdownTask, 1000L);
  }
}
