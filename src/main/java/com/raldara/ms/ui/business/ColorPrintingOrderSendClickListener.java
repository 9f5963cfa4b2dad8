/*
 * Sends the color printing order when clicked. It shows a loading dialog, starts the request
 * through OrderService with the activity's load listener, and then records which kind of order was
 * sent.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.view.DialogUtil;

final class ColorPrintingOrderSendClickListener implements View.OnClickListener
{
  ColorPrintingOrderSendClickListener(ColorPrintingOrderActivity activity)
  {
    this.activity = activity;
  }

  final ColorPrintingOrderActivity activity;

  @Override
  public void onClick(View view)
  {
    DialogUtil.showLoading(activity, new ColorPrintingSubmitStatClickListener(this), null);
    new OrderService(activity, activity.loadListener, String.valueOf(activity.type), activity.bizCode, "", activity.type).requestOrder();
    // ColorPrintingOrderResultHandler reads status to choose between order and trial wording when
    // the result arrives.
    activity.status = activity.type;
  }
}
