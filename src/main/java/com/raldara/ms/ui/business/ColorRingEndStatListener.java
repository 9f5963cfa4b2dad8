/*
 * Click listener that records one tracking event with the activity's bizCode and the value "-28".
 * Unlike ColorRingRetryStatListener, it calls nothing on the activity before tracking.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * 彩铃 - 记录点击统计
 */
final class ColorRingEndStatListener implements View.OnClickListener {
    final SmsReceiptProductUnsubscribeClickListener parent;

    ColorRingEndStatListener(SmsReceiptProductUnsubscribeClickListener parentListener) {
        parent = parentListener;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        params.put(WebtrendsTracker.paramSiN, parent.activity.bizCode);
        params.put(WebtrendsTracker.paramSiX, "-28");
        WebtrendsTracker.trackButtonClick(params);
    }
}
