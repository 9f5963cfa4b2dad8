/*
 * Starts the order request after the user confirms, with a wait dialog open while it runs. It
 * records mode in unusedFlag so the reply handler can choose its message text.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class OrderResumeClickListener implements View.OnClickListener {
    final CallReminderOrderActivity activity;

    OrderResumeClickListener(CallReminderOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The wait dialog opens first. OrderService is then built with mode as a string, bizCode,
        // an empty string and selectedType, and its reply goes to the activity's loadCallback.
        DialogUtil.showWaitDialog(this.activity, new OrderResumeNoOpClickListener(this), null);
        (new OrderService(this.activity, this.activity.loadCallback, String.valueOf(this.activity.mode), this.activity.bizCode, "", this.activity.selectedType)).requestOrder();
        this.activity.unusedFlag = this.activity.mode;
        // Tracking code "24" is sent only in mode 0.
        if (this.activity.mode == 0) {
            HashMap map = new HashMap();
            map.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
            map.put(WebtrendsTracker.paramSiX, "24");
            WebtrendsTracker.trackButtonClick(map);
        }

    }
}
