/*
 * Handles the order button on the auxiliary-number screen. It records a product code, logs the
 * click, picks the confirm text by the activity's mode, then opens a confirm dialog. The dialog's
 * two buttons get AuxiliaryNumberRefreshListener and AuxiliaryNumberLogListener, each built with
 * this listener.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class AuxiliaryNumberOrderButtonListener implements View.OnClickListener {
  final AuxiliaryNumberOrderActivity activity;

  AuxiliaryNumberOrderButtonListener(AuxiliaryNumberOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    BjApplication.recordCode(ProductCodes.codeAuxiliaryModeOrder);
    FileLogger.info(AuxiliaryNumberOrderActivity.TAG, "btnOrder onClick");
    // Stays empty when mode is neither 0 nor 1, so the dialog then has no message. Only mode 0
    // also sends a tracking event, with button code 23.
    String text = "";
    if (activity.mode == 0) {
      text = activity.orderText;
      HashMap<String, String> data = new HashMap<String, String>();
      data.put(WebtrendsTracker.KEY_BUSINESS, activity.bizCode);
      data.put(WebtrendsTracker.KEY_BUTTON, "23");
      WebtrendsTracker.trackButtonClick(data);
    } else if (activity.mode == 1) {
      text = activity.trialText;
    }
    DialogUtil.showConfirmDialog(activity, activity.title,
        text, "确定", new AuxiliaryNumberRefreshListener(this), "取消", new AuxiliaryNumberLogListener(this));
  }
}
