/*
 * Stores the tapped row's SubscribeItem as selectedProduct and reports the click with bizCode and
 * "23". It then shows a confirmation dialog with orderText, whose OK button leads to
 * SmsReceiptUnsubscribeClickListener and cancel button to PageStatClickListener.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class SmsReceiptSelectClickListener implements View.OnClickListener {
    final SmsReceiptUnsubscribeActivity activity;

    SmsReceiptSelectClickListener(SmsReceiptUnsubscribeActivity smsReceiptUnsubscribeActivity) {
        this.activity = smsReceiptUnsubscribeActivity;
    }

    @Override
    public void onClick(View v) {
        // Stored first, so the dialog's OK handler finds the chosen item already in place.
        this.activity.selectedProduct = (SubscribeItem) v.getTag();
        HashMap<String, String> params = new HashMap();
        params.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
        params.put(WebtrendsTracker.paramSiX, "23");
        WebtrendsTracker.trackButtonClick(params);
        DialogUtil.showConfirmDialog(this.activity, this.activity.titleText, this.activity.orderText, "确定", new SmsReceiptUnsubscribeClickListener(this), "取消", new PageStatClickListener(this));
    }
}
