package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Fourth order dialog button handler; a tap does nothing.
 */
final class ColorRingSiteErrorOkListener implements View.OnClickListener {
        final ColorRingUnsubscribeHandler owner;

        ColorRingSiteErrorOkListener(ColorRingUnsubscribeHandler owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
        }
    }
