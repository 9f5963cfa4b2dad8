/*
 * Asks the user to confirm a color printing order: a click records event code516111, then opens a
 * confirm dialog with the activity's title and order text.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.view.DialogUtil;

final class ColorPrintingPayClickListener implements View.OnClickListener
{
  ColorPrintingPayClickListener(ColorPrintingOrderActivity activity)
  {
    this.activity = activity;
  }

  final ColorPrintingOrderActivity activity;

  @Override
  public void onClick(View view)
  {
    BjApplication.recordEvent(ProductCodes.code516111);
    // Only the OK button goes on, through ServiceOpenClickListener; cancel goes to
    // ColorPrintingPayCancelListener.
    DialogUtil.showConfirmDialog(activity, activity.title, activity.orderText, "确定", new ServiceOpenClickListener(this), "取消", new ColorPrintingPayCancelListener(this));
  }
}
