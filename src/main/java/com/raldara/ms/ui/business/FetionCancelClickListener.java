/*
 * Sends a product code and then opens the activity's order dialog. A tracker event with bizCode
 * and the fixed value "23" goes out only when selectedType is 0; for other types the dialog still
 * opens but nothing is reported.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class FetionCancelClickListener implements View.OnClickListener {
    final FetionOrderActivity activity;

    FetionCancelClickListener(FetionOrderActivity fetionOrderActivity) {
        this.activity = fetionOrderActivity;
    }

    @Override
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code516112);
        this.activity.showOrderDialog();
        if (this.activity.selectedType == 0) {
            HashMap<String, String> params = new HashMap();
            params.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
            params.put(WebtrendsTracker.paramSiX, "23");
            WebtrendsTracker.trackButtonClick(params);
        }
    }
}
