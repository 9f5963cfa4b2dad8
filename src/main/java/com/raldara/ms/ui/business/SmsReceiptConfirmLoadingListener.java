/*
 * A click listener whose onClick does nothing, so a tap on the view it is set on has no effect.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class SmsReceiptConfirmLoadingListener implements View.OnClickListener
{
  SmsReceiptConfirmLoadingListener(SmsReceiptConfirmListener owner)
  {
    this.owner = owner;
  }

  final SmsReceiptConfirmListener owner;

  @Override
  public void onClick(View view)
  {
  }
}
