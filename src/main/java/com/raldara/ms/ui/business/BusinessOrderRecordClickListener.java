/*
 * Records a tap on the record control of a business action with WebtrendsTracker and sends no
 * request.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class BusinessOrderRecordClickListener implements View.OnClickListener {
        final BusinessCommonActivity.ActionClickListener owner;

        BusinessOrderRecordClickListener(BusinessCommonActivity.ActionClickListener owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            // Uses the negated values of the confirm listener's tracking: action type 2 sends -24,
            // type 3 sends -28, and any other type records nothing.
            if (owner.actionType == 2) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(WebtrendsTracker.paramSiN, owner.bizCode);
                params.put(WebtrendsTracker.paramSiX, "-24");
                WebtrendsTracker.trackButtonClick(params);
            } else if (owner.actionType == 3) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(WebtrendsTracker.paramSiN, owner.bizCode);
                params.put(WebtrendsTracker.paramSiX, "-28");
                WebtrendsTracker.trackButtonClick(params);
            }
        }
    }
