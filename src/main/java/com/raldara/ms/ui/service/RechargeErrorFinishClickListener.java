/*
 * Handles a click on a recharge error by finishing the activity held by the
 * RechargeMessageHandler.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class RechargeErrorFinishClickListener
  implements View.OnClickListener
{
  final RechargeMessageHandler handler;

  RechargeErrorFinishClickListener(RechargeMessageHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void onClick(View view)
  {
    this.handler.activity.finish();
  }
}
