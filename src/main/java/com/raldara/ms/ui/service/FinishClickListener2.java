package com.raldara.ms.ui.service;

import android.view.View;

/**
 * Closes the activity held by the recharge message handler.
 */
final class FinishClickListener2
  implements View.OnClickListener
{
  final RechargeMessageHandler handler;

  FinishClickListener2(RechargeMessageHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void onClick(View view)
  {
    this.handler.activity.finish();
  }
}
