package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Third order dialog button handler; a tap does nothing.
 */
final class ColorRingSiteFailOkListener implements View.OnClickListener {
        final ColorRingUnsubscribeHandler owner;

        ColorRingSiteFailOkListener(ColorRingUnsubscribeHandler owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
        }
    }
