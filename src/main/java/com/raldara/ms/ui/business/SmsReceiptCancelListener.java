/*
 * Cancel-button listener for the order dialog. Its onClick is empty, so choosing cancel changes no
 * state and sends no request.
 */
package com.raldara.ms.ui.business;

import android.view.View;

/**
 * 订购取消
 */
final class SmsReceiptCancelListener implements View.OnClickListener {
    final SmsReceiptOrderClickListener parent;

    SmsReceiptCancelListener(SmsReceiptOrderClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // no-op
    }
}
