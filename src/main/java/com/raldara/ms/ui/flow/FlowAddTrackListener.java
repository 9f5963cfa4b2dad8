package com.raldara.ms.ui.flow;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * Tracks a click, using the chosen product code of the listener's activity as SiN.
 */
final class FlowAddTrackListener implements View.OnClickListener {
    final ConfirmChangeListener listener;

    FlowAddTrackListener(ConfirmChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(WebtrendsTracker.paramSiN, listener.activity.productCode);
        params.put(WebtrendsTracker.paramSiX, "-26");
        WebtrendsTracker.trackButtonClick(params);
    }
}
