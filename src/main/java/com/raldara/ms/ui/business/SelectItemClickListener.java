/*
 * Handles a tap on a subscribed item in the call reminder screen. It records a code, stores the
 * item from the view's tag as selectedItem, sends a tracking event with button code 27, then asks
 * for unsubscribe confirmation.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

/** 列表项点击事件：弹出确认对话框 */
final class SelectItemClickListener implements View.OnClickListener {
  final CallReminderUnsubscribeActivity activity;

  SelectItemClickListener(CallReminderUnsubscribeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    BjApplication.recordCode(ProductCodes.code515813);
    // The view's tag must hold a SubscribeItem, or this cast fails.
    activity.selectedItem = (SubscribeItem) v.getTag();
    HashMap<String, String> data = new HashMap<String, String>();
    data.put(WebtrendsTracker.KEY_BUSINESS, activity.bizCode);
    data.put(WebtrendsTracker.KEY_BUTTON, "27");
    WebtrendsTracker.trackButtonClick(data);
    // Confirm goes to ContactReloadStatListener and cancel to SelectItemCancelStatListener, both
    // built with this listener.
    DialogUtil.showConfirmDialog(activity, activity.titleText, activity.unsubscribeText, "确定",
        new ContactReloadStatListener(this), "取消", new SelectItemCancelStatListener(this));
  }
}
