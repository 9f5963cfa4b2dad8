/*
 * Shows the chosen range text as the field's hint and reloads records for it. Unlike the query
 * button, it passes the parseRangeDays result on without checking it against 1, 3 or 7.
 */
package com.raldara.ms.ui.business;

import android.view.View;

/** 重置提示信息 */
final class ResetHintClickListener implements View.OnClickListener {
  final CallReminderUnsubscribeActivity activity;

  ResetHintClickListener(CallReminderUnsubscribeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.rangeText.setHint(activity.selectedRange);
    int days = activity.parseRangeDays(activity.selectedRange);
    activity.loadRecords(days);
  }
}
