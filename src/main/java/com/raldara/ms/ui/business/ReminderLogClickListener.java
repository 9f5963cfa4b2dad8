/*
 * Click listener that reaches its activity only through the FetionOrderConfirmClickListener
 * holder. It reads selectedType and bizCode at click time, so values changed after construction
 * are the ones used.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * Reports tracking code "24" through the holder's activity, only when its selectedType is 0.
 */
final class ReminderLogClickListener implements View.OnClickListener {
    final FetionOrderConfirmClickListener holder;

    ReminderLogClickListener(FetionOrderConfirmClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Any nonzero selectedType makes the click do nothing.
        if (this.holder.activity.selectedType == 0) {
            HashMap map = new HashMap();
            map.put(WebtrendsTracker.paramSiN, this.holder.activity.bizCode);
            map.put(WebtrendsTracker.paramSiX, "24");
            WebtrendsTracker.trackButtonClick(map);
        }

    }
}
