package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Button handler for the SMS receipt dialog; a tap does nothing.
 */
final class SmsReceiptNoOpClickListener implements View.OnClickListener {
        final SmsReceiptQueryListener owner;

        SmsReceiptNoOpClickListener(SmsReceiptQueryListener owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
        }
    }
