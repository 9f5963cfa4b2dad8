/*
 * Click listener that calls the activity's unsubscribe, then records a tracking event with its
 * bizCode and the value "28". The event is sent as soon as that call returns, without looking at
 * any result.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * 彩铃 - 重新加载并记录点击统计
 */
final class ColorRingRetryStatListener implements View.OnClickListener {
    final SmsReceiptProductUnsubscribeClickListener parent;

    ColorRingRetryStatListener(SmsReceiptProductUnsubscribeClickListener parentListener) {
        parent = parentListener;
    }

    @Override
    public void onClick(View v) {
        parent.activity.unsubscribe();
        HashMap<String, String> params = new HashMap<>();
        params.put(WebtrendsTracker.paramSiN, parent.activity.bizCode);
        params.put(WebtrendsTracker.paramSiX, "28");
        WebtrendsTracker.trackButtonClick(params);
    }
}
