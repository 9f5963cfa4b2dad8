/*
 * Holds either a SmsReceiptQueryListener owner or a SmsReceiptUnsubscribeActivity, depending on
 * which constructor is used, and each constructor sets the other field to null.
 */
package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Button handler for the SMS receipt dialogs; a tap does nothing.
 */
final class SmsReceiptNoOpClickListener implements View.OnClickListener {
        final SmsReceiptQueryListener owner;
        final SmsReceiptUnsubscribeActivity activity;

        SmsReceiptNoOpClickListener(SmsReceiptQueryListener owner) {
            this.owner = owner;
            this.activity = null;
        }

        SmsReceiptNoOpClickListener(SmsReceiptUnsubscribeActivity smsReceiptUnsubscribeActivity) {
            this.owner = null;
            this.activity = smsReceiptUnsubscribeActivity;
        }

        @Override
        public void onClick(View view) {
        }
    }
