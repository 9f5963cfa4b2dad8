/*
 * Sends ProductCodes.code516112 through BjApplication.sendMessageAlt and opens the activity's
 * confirm dialog. It also reports tracking code "23" in mode 0.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class OrderSubmitClickListener implements View.OnClickListener {
    final CallReminderOrderActivity activity;

    OrderSubmitClickListener(CallReminderOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BjApplication.sendMessageAlt(ProductCodes.code516112);
        this.activity.showConfirmDialog();
        // The tracking event follows showConfirmDialog; in any other mode, only the message and
        // the dialog happen.
        if (this.activity.mode == 0) {
            HashMap map = new HashMap();
            map.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
            map.put(WebtrendsTracker.paramSiX, "23");
            WebtrendsTracker.trackButtonClick(map);
        }

    }
}
