package com.raldara.ms.ui.business;

import android.view.View;

/**
 * A click listener with no action, tied to its owning listener.
 */
final class EmptyGtClickListener implements View.OnClickListener {
    final OrderConfirmClickListener owner;
    EmptyGtClickListener(OrderConfirmClickListener gt) {
        this.owner = gt;
    }

    /**
     * This does nothing on purpose: the button only closes its dialog.
     */
    public void onClick(View v) {
    }
}
