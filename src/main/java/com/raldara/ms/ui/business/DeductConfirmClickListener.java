/*
 * On tap, calls orderBusiness on the owner's activity and then tracks the tap with its bizCode and
 * 28, the positive counterpart of the -28 that DeductCancelClickListener sends.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class DeductConfirmClickListener implements View.OnClickListener {
    final AuxiliaryNumberOrderClickListener owner;

    DeductConfirmClickListener(AuxiliaryNumberOrderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.activity.orderBusiness();

        HashMap<String, String> param = new HashMap<String, String>();
        param.put(WebtrendsTracker.paramSiN, owner.activity.bizCode);
        param.put(WebtrendsTracker.paramSiX, "28");
        WebtrendsTracker.trackButtonClick(param);
    }
}
