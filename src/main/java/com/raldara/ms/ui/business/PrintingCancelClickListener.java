/*
 * Cancel-side listener owned by a ColorPrintingSubscribeClickListener. It only sends a tracking
 * event with the activity's detailUrl as the business value and button code -24.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class PrintingCancelClickListener implements View.OnClickListener {
  final ColorPrintingSubscribeClickListener parent;

  PrintingCancelClickListener(ColorPrintingSubscribeClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(View v) {
    HashMap<String,String> data = new HashMap<String,String>();
    data.put(WebtrendsTracker.KEY_BUSINESS, parent.activity.detailUrl);
    data.put(WebtrendsTracker.KEY_BUTTON, "-24");
    WebtrendsTracker.trackButtonClick(data);
  }
}
