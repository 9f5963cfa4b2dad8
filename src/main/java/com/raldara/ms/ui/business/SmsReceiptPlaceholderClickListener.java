/*
 * Click listener with an empty onClick; it only keeps the SmsReceiptUnsubscribeActivity passed to
 * its constructor.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class SmsReceiptPlaceholderClickListener implements View.OnClickListener {
    final SmsReceiptUnsubscribeActivity activity;

    SmsReceiptPlaceholderClickListener(SmsReceiptUnsubscribeActivity smsReceiptUnsubscribeActivity) {
        this.activity = smsReceiptUnsubscribeActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
