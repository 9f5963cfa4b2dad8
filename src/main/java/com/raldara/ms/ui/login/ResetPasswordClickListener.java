package com.raldara.ms.ui.login;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.BjApplication;

final class ResetPasswordClickListener
  implements View.OnClickListener
{
  final RetrievePasswordActivity activity;

  ResetPasswordClickListener(RetrievePasswordActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    BjApplication.sendMessageAlt(ProductCodes.code511212);
    Intent intent = new Intent();
    intent.putExtra("msisdn", this.activity.phoneEdit.getText().toString());
    intent.putExtra("brand", this.activity.loginMessage.brand);
    intent.putExtra("validatecode", this.activity.loginMessage.detail);
    intent.setClass(this.activity, MZonePasswordResetActivity.class);
    this.activity.startActivity(intent);
  }
}
