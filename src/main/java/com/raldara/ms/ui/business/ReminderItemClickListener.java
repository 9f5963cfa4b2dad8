/*
 * Handles taps in the range-choice list. It gets the tapped SelectableItem from the list's adapter
 * and logs its position, checked flag and text. It then stores the text as selectedRange, which
 * the query and hint listeners later parse into days.
 */
package com.raldara.ms.ui.business;

import android.view.View;
import android.widget.AdapterView;

import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.SelectableItem;
import com.raldara.ms.ui.view.SelectableListAdapter;

/** 子项点击事件 */
final class ReminderItemClickListener implements AdapterView.OnItemClickListener {
  final CallReminderUnsubscribeActivity activity;

  ReminderItemClickListener(CallReminderUnsubscribeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    FileLogger.info(activity.pageSimpleName, "arg2:" + position);
    // The casts require a SelectableListAdapter whose items are SelectableItem; the checked flag
    // is only logged, not changed.
    SelectableListAdapter adapter = (SelectableListAdapter) parent.getAdapter();
    SelectableItem item = (SelectableItem) adapter.getItem(position);
    FileLogger.info(activity.pageSimpleName, "isSelected:" + item.checked);
    FileLogger.info(activity.pageSimpleName, "info:" + item.text);
    activity.selectedRange = item.text;
  }
}
