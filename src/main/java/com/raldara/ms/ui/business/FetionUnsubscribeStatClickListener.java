/*
 * On click, only reports the tap to WebtrendsTracker, with the activity's bizCode under paramSiN
 * and -28 under paramSiX. It changes no screen state and starts no request.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class FetionUnsubscribeStatClickListener implements View.OnClickListener {
    final FetionUnsubscribeActivity activity;

    FetionUnsubscribeStatClickListener(FetionUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> eventValues = new HashMap<String, String>();
        eventValues.put(WebtrendsTracker.paramSiN, activity.bizCode);
        eventValues.put(WebtrendsTracker.paramSiX, "-28");
        WebtrendsTracker.trackButtonClick(eventValues);
    }
}
