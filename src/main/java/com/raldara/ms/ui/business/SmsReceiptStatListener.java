/*
 * Click listener that only records tracking. When the activity's type is 0, it sends the bizCode
 * with the value "-24". For any other type the click does nothing.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * 记录点击统计
 */
final class SmsReceiptStatListener implements View.OnClickListener {
    final SmsReceiptOrderActivity activity;

    SmsReceiptStatListener(SmsReceiptOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.type == 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put(WebtrendsTracker.paramSiN, activity.bizCode);
            params.put(WebtrendsTracker.paramSiX, "-24");
            WebtrendsTracker.trackButtonClick(params);
        }
    }
}
