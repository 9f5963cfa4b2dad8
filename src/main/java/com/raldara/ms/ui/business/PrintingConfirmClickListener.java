/*
 * Confirm-side listener owned by a ColorPrintingSubscribeClickListener. Through parent's activity,
 * it loads order info for the selected item's bizCode, then tracks button code 24 with detailUrl
 * as the business value.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class PrintingConfirmClickListener implements View.OnClickListener {
  final ColorPrintingSubscribeClickListener parent;

  PrintingConfirmClickListener(ColorPrintingSubscribeClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(View v) {
    // selectedItem must be set before this click, since its bizCode is read directly.
    parent.activity.loadOrderInfo(
        parent.activity.selectedItem.bizCode);
    HashMap<String,String> data = new HashMap<String,String>();
    data.put(WebtrendsTracker.KEY_BUSINESS, parent.activity.detailUrl);
    data.put(WebtrendsTracker.KEY_BUTTON, "24");
    WebtrendsTracker.trackButtonClick(data);
  }
}
