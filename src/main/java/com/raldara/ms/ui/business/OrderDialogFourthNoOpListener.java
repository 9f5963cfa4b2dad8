package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Fourth order dialog button handler; a tap does nothing.
 */
final class OrderDialogFourthNoOpListener implements View.OnClickListener {
        final OrderDialogHost owner;

        OrderDialogFourthNoOpListener(OrderDialogHost owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
        }
    }
