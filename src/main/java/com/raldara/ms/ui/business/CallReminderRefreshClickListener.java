/*
 * On click, opens the activity's range dialog and sets the range field's hint asking the user to
 * choose a query time range.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class CallReminderRefreshClickListener implements View.OnClickListener {
    final CallReminderUnsubscribeActivity activity;

    CallReminderRefreshClickListener(CallReminderUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showRangeDialog();
        activity.rangeText.setHint("请选择查询的时间范围");
    }
}
