package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Sixth order dialog button handler; a tap does nothing.
 */
final class OrderDialogSixthNoOpListener implements View.OnClickListener {
        final ColorRingUnsubscribeHandler owner;

        OrderDialogSixthNoOpListener(ColorRingUnsubscribeHandler owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
        }
    }
