/*
 * Reports tracking code "-24" for the order activity, but only in mode 0.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class OrderCancelLogClickListener implements View.OnClickListener {
    final CallReminderOrderActivity activity;

    OrderCancelLogClickListener(CallReminderOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // In any mode other than 0, a click does nothing at all.
        if (this.activity.mode == 0) {
            HashMap map = new HashMap();
            map.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
            map.put(WebtrendsTracker.paramSiX, "-24");
            WebtrendsTracker.trackButtonClick(map);
        }

    }
}
