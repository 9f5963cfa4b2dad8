package com.raldara.ms.ui.login;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.view.DialogUtil;

final class RetrieveHandler extends Handler
{
  final RetrievePasswordActivity activity;

  RetrieveHandler(RetrievePasswordActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case -100:
      DialogUtil.showDialog(this.activity, this.activity.getResources().getString(R.string.tip_tishi), BjApplication.orDefaultMsg(this.activity.randomCodeEntity.message), this.activity.getResources().getString(R.string.tip_confirm), new RetrieveSmsErrorClickListener(this), null, null);
      return;
    case -101:
      DialogUtil.dismissProgress();
      DialogUtil.showDialog(this.activity, this.activity.getResources().getString(R.string.tip_tishi), BjApplication.orDefaultMsg(this.activity.loginMessage.message), this.activity.getResources().getString(R.string.tip_confirm), new RetrieveCheckErrorClickListener(this), null, null);
      return;
    case 7:
      this.activity.handleSmsMessage(msg);
      return;
    case 100:
      if (this.activity.randomCodeEntity.id == 0)
      {
        this.activity.resetState();
        return;
      }
      DialogUtil.showDialog(this.activity, this.activity.getResources().getString(R.string.tip_tishi), BjApplication.orDefaultMsg(this.activity.randomCodeEntity.message), this.activity.getResources().getString(R.string.tip_confirm), new RetrieveSmsRefusedClickListener(this), null, null);
      return;
    case 101:
      DialogUtil.dismissProgress();
      if (this.activity.loginMessage.code == 0)
      {
        this.activity.goToNextStep();
        return;
      }
      DialogUtil.showDialog(this.activity, this.activity.getResources().getString(R.string.tip_tishi), BjApplication.orDefaultMsg(this.activity.loginMessage.message), this.activity.getResources().getString(R.string.tip_confirm), new RetrieveCheckRefusedClickListener(this), null, null);
      return;
    default:
      return;
    }
  }
}
