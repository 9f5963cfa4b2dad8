/*
 * Starts the color ring order flow: it sends code516112 through BjApplication.sendMessageAlt, asks
 * the activity to show its confirm dialog, and then tracks the tap.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class ColorRingOrderClickListener implements View.OnClickListener {
    final ColorRingOrderActivity activity;

    ColorRingOrderClickListener(ColorRingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BjApplication.sendMessageAlt(ProductCodes.code516112);
        activity.showConfirmDialog();

        // Only orderType 0 is tracked, with 23 as the paramSiX value.
        if (activity.orderType == 0) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(WebtrendsTracker.paramSiN, activity.bizCode);
            params.put(WebtrendsTracker.paramSiX, "23");
            WebtrendsTracker.trackButtonClick(params);
        }
    }
}
