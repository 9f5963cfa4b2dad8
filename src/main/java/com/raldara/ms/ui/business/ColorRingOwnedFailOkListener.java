package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Order dialog button handler; a tap does nothing.
 */
final class ColorRingOwnedFailOkListener implements View.OnClickListener {
        final ColorRingUnsubscribeHandler owner;

        ColorRingOwnedFailOkListener(ColorRingUnsubscribeHandler owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
        }
    }
