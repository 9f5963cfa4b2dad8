package com.raldara.ms.ui.login;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.view.DialogUtil;

final class RequestCodeClickListener
  implements View.OnClickListener
{
  final RetrievePasswordActivity activity;

  @Override
  public void onClick(View view)
  {
    if (this.activity.isSelectedCode)
    {
      this.activity.startActivity(new Intent(this.activity, GoTongPasswordResetActivity.class));
      return;
    }
    if (this.activity.phoneEdit.getText().length() == 0)
    {
      DialogUtil.showDialog(this.activity, this.activity.getResources().getString(R.string.tip_tishi), this.activity.getResources().getString(R.string.tip_enterdnumber), this.activity.getResources().getString(R.string.tip_confirm), new RequestCodeEmptyPhoneClickListener(this), null, null);
      return;
    }
    if (this.activity.phoneEdit.getText().length() != 11)
    {
      DialogUtil.showDialog(this.activity, this.activity.getResources().getString(R.string.tip_tishi), this.activity.getResources().getString(R.string.tip_entervalidnumber), this.activity.getResources().getString(R.string.tip_confirm), new RequestCodeBadPhoneClickListener(this), null, null);
      return;
    }
    this.activity.countdownSeconds = 60;
    this.activity.requestPwdButton.setVisibility(View.GONE);
    this.activity.timeText.setText(this.activity.countdownSeconds + this.activity.getResources().getString(R.string.tip_waitforget));
    this.activity.timeText.setVisibility(View.VISIBLE);
    this.activity.countdownThread = this.activity.new CountdownThread();
    this.activity.countdownThread.start();
    this.activity.getStatusBarHeight();
  }

  RequestCodeClickListener(RetrievePasswordActivity activity)
  {
    this.activity = activity;
  }
}
