/*
 * Reload button on the call reminder unsubscribe screen. It records a product code, then reopens
 * the detail page through openDetailPage().
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

final class ReloadClickListener implements View.OnClickListener {
  final CallReminderUnsubscribeActivity activity;

  ReloadClickListener(CallReminderUnsubscribeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    BjApplication.recordCode(ProductCodes.code515811);
    activity.openDetailPage();
  }
}
