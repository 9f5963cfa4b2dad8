package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Second order dialog button handler; a tap does nothing.
 */
final class ColorRingOwnedErrorOkListener implements View.OnClickListener {
        final ColorRingUnsubscribeHandler owner;

        ColorRingOwnedErrorOkListener(ColorRingUnsubscribeHandler owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
        }
    }
