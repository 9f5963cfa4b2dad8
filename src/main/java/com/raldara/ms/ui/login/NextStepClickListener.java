package com.raldara.ms.ui.login;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.view.DialogUtil;

final class NextStepClickListener
  implements View.OnClickListener
{
  final RetrievePasswordActivity activity;

  NextStepClickListener(RetrievePasswordActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (this.activity.isSelectedCode)
    {
      this.activity.startActivity(new Intent(this.activity, MZonePasswordResetActivity.class));
      return;
    }
    if (this.activity.randomPwdEdit.getText().length() == 0)
    {
      DialogUtil.showDialog(this.activity, this.activity.getResources().getString(R.string.tip_tishi), "请先获取验证码", this.activity.getResources().getString(R.string.tip_confirm), new NextStepNoCodeClickListener(this), null, null);
      return;
    }
    if (this.activity.randomPwdEdit.getText().length() != 6)
    {
      DialogUtil.showDialog(this.activity, this.activity.getResources().getString(R.string.tip_tishi), "请输入6位短信验证码", this.activity.getResources().getString(R.string.tip_confirm), new NextStepBadCodeClickListener(this), null, null);
      return;
    }
    this.activity.submitReset();
  }
}
