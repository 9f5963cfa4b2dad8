/*
 * Tracks a tap with the bizCode of the activity reached through the
 * FetionUnsubscribeQueryClickListener owner. It always sends 28 as the paramSiX value and checks
 * no order type.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class ColorRingDeductClickListener implements View.OnClickListener {
        final FetionUnsubscribeQueryClickListener owner;

        ColorRingDeductClickListener(FetionUnsubscribeQueryClickListener owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(WebtrendsTracker.paramSiN, owner.activity.bizCode);
            params.put(WebtrendsTracker.paramSiX, "28");
            WebtrendsTracker.trackButtonClick(params);
        }
    }
