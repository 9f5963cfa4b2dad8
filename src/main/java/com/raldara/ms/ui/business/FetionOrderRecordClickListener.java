/*
 * Reports this button's click only when selectedType is 0, sending bizCode and "-24" to the
 * tracker; for any other type the click does nothing.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class FetionOrderRecordClickListener implements View.OnClickListener {
    final FetionOrderActivity activity;

    FetionOrderRecordClickListener(FetionOrderActivity fetionOrderActivity) {
        this.activity = fetionOrderActivity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.selectedType == 0) {
            HashMap<String, String> params = new HashMap();
            params.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
            params.put(WebtrendsTracker.paramSiX, "-24");
            WebtrendsTracker.trackButtonClick(params);
        }
    }
}
