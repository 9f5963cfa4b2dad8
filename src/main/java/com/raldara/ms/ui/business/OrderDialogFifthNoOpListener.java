package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Fifth order dialog button handler; a tap does nothing.
 */
final class OrderDialogFifthNoOpListener implements View.OnClickListener {
        final OrderDialogHost owner;

        OrderDialogFifthNoOpListener(OrderDialogHost owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
        }
    }
