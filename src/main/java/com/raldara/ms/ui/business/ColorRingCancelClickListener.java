/*
 * Tracks a tap on the cancel choice of the color ring order flow.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class ColorRingCancelClickListener implements View.OnClickListener {
            final ColorRingOrderActivity activity;

            ColorRingCancelClickListener(ColorRingOrderActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onClick(View view) {
                // Tracking happens only when the activity's orderType is 0, with its bizCode and
                // -24; for any other order type the tap does nothing.
                if (activity.orderType == 0) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put(WebtrendsTracker.paramSiN, activity.bizCode);
                    params.put(WebtrendsTracker.paramSiX, "-24");
                    WebtrendsTracker.trackButtonClick(params);
                }
            }
        }
