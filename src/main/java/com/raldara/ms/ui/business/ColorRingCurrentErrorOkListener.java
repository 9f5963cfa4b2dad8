package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Sixth order dialog button handler; a tap does nothing.
 */
final class ColorRingCurrentErrorOkListener implements View.OnClickListener {
        final ColorRingUnsubscribeHandler owner;

        ColorRingCurrentErrorOkListener(ColorRingUnsubscribeHandler owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
        }
    }
