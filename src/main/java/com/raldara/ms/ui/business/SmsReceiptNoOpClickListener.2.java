package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Click handler with an empty body; the stored activity is never used.
 */
final class SmsReceiptNoOpClickListener implements View.OnClickListener {
    final SmsReceiptUnsubscribeActivity activity;

    SmsReceiptNoOpClickListener(SmsReceiptUnsubscribeActivity smsReceiptUnsubscribeActivity) {
        this.activity = smsReceiptUnsubscribeActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
