/*
 * Click listener that records a product tracking code and calls getStatusBarHeight on the
 * activity, ignoring its result. Only when the activity's type is 0 does it also send a tracking
 * event with the bizCode and the value "23".
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * 页面按钮点击，记录统计
 */
final class SmsReceiptRefreshListener implements View.OnClickListener {
    final SmsReceiptOrderActivity activity;

    SmsReceiptRefreshListener(SmsReceiptOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BjApplication.trackProduct(ProductCodes.code516112);
        activity.getStatusBarHeight();
        if (activity.type == 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put(WebtrendsTracker.paramSiN, activity.bizCode);
            params.put(WebtrendsTracker.paramSiX, "23");
            WebtrendsTracker.trackButtonClick(params);
        }
    }
}
