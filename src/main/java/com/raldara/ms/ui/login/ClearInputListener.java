package com.raldara.ms.ui.login;

import android.view.View;

final class ClearInputListener
  implements View.OnClickListener
{
  final RetrievePasswordActivity activity;

  ClearInputListener(RetrievePasswordActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.phoneEdit.setText("");
  }
}
