package com.raldara.ms.ui.login;

import android.view.View;

final class ClearInputListener
  implements View.OnClickListener
{
  final RetrievePasswordActivity activity;

  ClearInputListener(RetrievePasswordActivity paramRetrievePasswordActivity)
  {
    this.activity = paramRetrievePasswordActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.phoneEdit.setText("");
  }
}
