/*
 * Opens the confirmation dialog for a general business order, after recording event code516111 and
 * writing a log line tagged with the activity's page name.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

final class GeneralBizPayClickListener implements View.OnClickListener
{
  GeneralBizPayClickListener(GeneralBizOrderActivity activity)
  {
    this.activity = activity;
  }

  final GeneralBizOrderActivity activity;

  @Override
  public void onClick(View view)
  {
    BjApplication.recordEvent(ProductCodes.code516111);
    // The cancel button is wired to GeneralBizPayCancelListener, so dismissing the dialog sends no
    // order.
    FileLogger.log(activity.pageSimpleName, "btnOrder onClick");
    // Confirmation only; GeneralBizPayConfirmClickListener handles the actual submit.
    DialogUtil.showConfirmDialog(activity, activity.title, activity.orderText, "确定", new GeneralBizPayConfirmClickListener(this), "取消", new GeneralBizPayCancelListener(this));
  }
}
