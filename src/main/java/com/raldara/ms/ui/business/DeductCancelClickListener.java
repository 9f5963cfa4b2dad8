/*
 * Tracks a tap on the cancel choice with the bizCode of the activity reached through the
 * AuxiliaryNumberOrderClickListener owner and -28; it places no order.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class DeductCancelClickListener implements View.OnClickListener {
    final AuxiliaryNumberOrderClickListener owner;

    DeductCancelClickListener(AuxiliaryNumberOrderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(WebtrendsTracker.paramSiN, owner.activity.bizCode);
        param.put(WebtrendsTracker.paramSiX, "-28");
        WebtrendsTracker.trackButtonClick(param);
    }
}
