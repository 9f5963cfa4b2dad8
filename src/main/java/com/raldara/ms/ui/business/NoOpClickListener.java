package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Placeholder click listener; a tap does nothing.
 */
final class NoOpClickListener implements View.OnClickListener {
        final BtnOrderClickListener owner;

        NoOpClickListener(BtnOrderClickListener owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
        }
    }
