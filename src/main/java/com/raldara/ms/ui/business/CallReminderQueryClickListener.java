/*
 * Query button for call reminder records. It loads records only when the selected range parses to
 * 1, 3 or 7 days; otherwise it shows a toast asking for a range.
 */
package com.raldara.ms.ui.business;

import android.view.View;
import android.widget.Toast;

/** 查询按钮点击事件：校验时间范围后加载记录 */
final class CallReminderQueryClickListener implements View.OnClickListener {
  final CallReminderUnsubscribeActivity activity;

  CallReminderQueryClickListener(CallReminderUnsubscribeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    int days = activity.parseRangeDays(activity.selectedRange);
    if (days != 1 && days != 3 && days != 7) {
      Toast.makeText(activity, "请选择未接来电查询时间", Toast.LENGTH_LONG).show();
    } else {
      activity.loadRecords(days);
    }
    // Runs on both paths and restores the range field's prompt hint.
    activity.rangeText.setHint("请选择查询的时间范围");
  }
}
