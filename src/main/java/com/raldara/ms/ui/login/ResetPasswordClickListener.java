package com.raldara.ms.ui.login;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.BjApplication;

final class ResetPasswordClickListener
  implements View.OnClickListener
{
  final RetrievePasswordActivity activity;

  ResetPasswordClickListener(RetrievePasswordActivity paramRetrievePasswordActivity)
  {
    this.activity = paramRetrievePasswordActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    BjApplication.sendMessageAlt(ProductCodes.code511212);
    Intent localIntent = new Intent();
    localIntent.putExtra("msisdn", this.activity.phoneEdit.getText().toString());
    localIntent.putExtra("brand", this.activity.loginMessage.brand);
    localIntent.putExtra("validatecode", this.activity.loginMessage.detail);
    localIntent.setClass(this.activity, MZonePasswordResetActivity.class);
    this.activity.startActivity(localIntent);
  }
}
