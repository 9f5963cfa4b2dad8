/*
 * Reports a button click from the order dialog. It only sends a tracker event with the owning
 * activity's bizCode and the fixed value "-24", and it starts no request.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class AuxiliaryOrderDisableClickListener implements View.OnClickListener {
    final OrderDialogClickListener listener;

    AuxiliaryOrderDisableClickListener(OrderDialogClickListener orderDialogClickListener) {
        this.listener = orderDialogClickListener;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> params = new HashMap();
        params.put(WebtrendsTracker.paramSiN, this.listener.activity.bizCode);
        params.put(WebtrendsTracker.paramSiX, "-24");
        WebtrendsTracker.trackButtonClick(params);
    }
}
