package com.raldara.ms.ui.login;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.R;

final class RetrieveCountdownHandler extends Handler
{
  final RetrievePasswordActivity activity;

  RetrieveCountdownHandler(RetrievePasswordActivity paramRetrievePasswordActivity)
  {
    this.activity = paramRetrievePasswordActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    if (paramMessage.what == 0)
    {
      this.activity.timeText.setText(this.activity.countdownSeconds + this.activity.getResources().getString(R.string.tip_waitforget));
      return;
    }
    this.activity.timeText.setVisibility(8);
    this.activity.requestPwdButton.setVisibility(0);
  }
}
