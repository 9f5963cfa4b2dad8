/*
 * Handles a button in the order dialog by starting the activity's order request with argument 0
 * and then sending a tracker event with bizCode and "24". The event is sent right after the
 * request starts, whatever the request's later outcome.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class AuxiliaryOrderEnableClickListener implements View.OnClickListener {
    final OrderDialogClickListener listener;

    AuxiliaryOrderEnableClickListener(OrderDialogClickListener orderDialogClickListener) {
        this.listener = orderDialogClickListener;
    }

    @Override
    public void onClick(View v) {
        this.listener.activity.requestOrder(0);
        HashMap<String, String> params = new HashMap();
        params.put(WebtrendsTracker.paramSiN, this.listener.activity.bizCode);
        params.put(WebtrendsTracker.paramSiX, "24");
        WebtrendsTracker.trackButtonClick(params);
    }
}
