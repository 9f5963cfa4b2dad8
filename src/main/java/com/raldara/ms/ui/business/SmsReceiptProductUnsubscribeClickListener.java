/*
 * Handles a tap on one product's unsubscribe button. It sends a product code message, stores the
 * view's tagged SubscribeItem in the activity, tracks the click with "27", and then asks for
 * confirmation.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class SmsReceiptProductUnsubscribeClickListener implements View.OnClickListener {
    SmsReceiptProductUnsubscribeClickListener(SmsReceiptUnsubscribeActivity context) {
        this.activity = context;
    }

    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code516013);
        // The view's tag must be a SubscribeItem or the cast throws.
        activity.selectedProduct = (SubscribeItem) v.getTag();
        HashMap params = new HashMap();
        params.put(WebtrendsTracker.paramSiN, activity.bizCode);
        params.put(WebtrendsTracker.paramSiX, "27");
        WebtrendsTracker.trackButtonClick(params);
        // Both dialog listeners are built from this listener, which holds the activity and,
        // through it, the product stored above.
        DialogUtil.showCustomDialog(activity, this.activity.titleText, this.activity.unsubText, "确定", new ColorRingRetryStatListener(this), "取消", new ColorRingEndStatListener(this));
    }

    final SmsReceiptUnsubscribeActivity activity;
}
