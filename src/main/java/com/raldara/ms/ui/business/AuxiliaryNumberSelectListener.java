package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * Confirm of ordering a related business on the auxiliary-number screen.
 */
final class AuxiliaryNumberSelectListener implements View.OnClickListener {
    final AuxiliaryNumberCancelClickListener owner;

    AuxiliaryNumberSelectListener(AuxiliaryNumberCancelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.removeNumber(owner.activity.productInfo.bizCode);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(WebtrendsTracker.paramSiN, owner.activity.bizCode);
        params.put(WebtrendsTracker.paramSiX, "24");
        WebtrendsTracker.trackButtonClick(params);
    }
}
