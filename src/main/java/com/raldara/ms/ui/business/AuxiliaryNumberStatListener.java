/*
 * Click listener that records one tracking event on every click, with no mode check. It sends the
 * bizCode of the activity, reached through its parent listener, and the value "28".
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * 记录点击统计
 */
final class AuxiliaryNumberStatListener implements View.OnClickListener {
    final ColorRingUnsubscribeListener parent;

    AuxiliaryNumberStatListener(ColorRingUnsubscribeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        params.put(WebtrendsTracker.paramSiN, parent.activity.bizCode);
        params.put(WebtrendsTracker.paramSiX, "28");
        WebtrendsTracker.trackButtonClick(params);
    }
}
