/*
 * Click listener that sends an order request, using the activity's type both as the string type
 * and as the numeric argument. It then copies type into pendingState so the result handler picks
 * the order or trial texts. A tracking event with "24" is sent only when type is 0.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

/**
 * 提交订购请求
 */
final class SmsReceiptQueryListener implements View.OnClickListener {
    final SmsReceiptOrderActivity activity;

    SmsReceiptQueryListener(SmsReceiptOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.showLoading(activity, new SmsReceiptNoOpClickListener(this), null);
        OrderService service = new OrderService(activity, activity.loadCallback,
                String.valueOf(activity.type), activity.bizCode, "", activity.type);
        service.requestOrder();
        // Example: type 1 sends "1" and 1 and sets pendingState to 1, so a success shows
        // trialSuccessText.
        activity.pendingState = activity.type;
        if (activity.type == 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put(WebtrendsTracker.paramSiN, activity.bizCode);
            params.put(WebtrendsTracker.paramSiX, "24");
            WebtrendsTracker.trackButtonClick(params);
        }
    }
}
