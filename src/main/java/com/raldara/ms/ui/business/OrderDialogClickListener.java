/*
 * Order button handler on the auxiliary-number screen. It records a product code, logs the click,
 * sends a tracking event with button code 23, then asks for confirmation using the order text.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class OrderDialogClickListener implements View.OnClickListener {
  final AuxiliaryNumberOrderActivity activity;

  OrderDialogClickListener(AuxiliaryNumberOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    BjApplication.recordCode(ProductCodes.codeAuxiliaryOrder);
    FileLogger.info(AuxiliaryNumberOrderActivity.TAG, "btnOrder onClick");
    HashMap<String, String> data = new HashMap<String, String>();
    data.put(WebtrendsTracker.KEY_BUSINESS, activity.bizCode);
    data.put(WebtrendsTracker.KEY_BUTTON, "23");
    WebtrendsTracker.trackButtonClick(data);
    // Confirm and cancel go to AuxiliaryOrderEnableClickListener and
    // AuxiliaryOrderDisableClickListener, each constructed with this listener.
    DialogUtil.showConfirmDialog(activity, activity.title,
        activity.orderText, "确定", new AuxiliaryOrderEnableClickListener(this), "取消", new AuxiliaryOrderDisableClickListener(this));
  }
}
