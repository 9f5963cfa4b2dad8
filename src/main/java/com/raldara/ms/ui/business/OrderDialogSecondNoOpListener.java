package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Second order dialog button handler; a tap does nothing.
 */
final class OrderDialogSecondNoOpListener implements View.OnClickListener {
        final ColorRingUnsubscribeHandler owner;

        OrderDialogSecondNoOpListener(ColorRingUnsubscribeHandler owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
        }
    }
