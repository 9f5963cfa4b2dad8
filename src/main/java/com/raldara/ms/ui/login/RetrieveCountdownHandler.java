package com.raldara.ms.ui.login;

import android.view.View;
import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.R;

final class RetrieveCountdownHandler extends Handler
{
  final RetrievePasswordActivity activity;

  RetrieveCountdownHandler(RetrievePasswordActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    if (msg.what == 0)
    {
      this.activity.timeText.setText(this.activity.countdownSeconds + this.activity.getResources().getString(R.string.tip_waitforget));
      return;
    }
    this.activity.timeText.setVisibility(View.GONE);
    this.activity.requestPwdButton.setVisibility(View.VISIBLE);
  }
}
