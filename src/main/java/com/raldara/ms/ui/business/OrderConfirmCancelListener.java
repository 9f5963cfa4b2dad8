/*
 * No-op click handler kept with its OrderConfirmClickListener owner, for a cancel tap that needs
 * no action.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class OrderConfirmCancelListener implements View.OnClickListener {
    final OrderConfirmClickListener owner;
    OrderConfirmCancelListener(OrderConfirmClickListener owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
    }
}
