package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Fifth order dialog button handler; a tap does nothing.
 */
final class ColorRingCurrentFailOkListener implements View.OnClickListener {
        final ColorRingUnsubscribeHandler owner;

        ColorRingCurrentFailOkListener(ColorRingUnsubscribeHandler owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
        }
    }
