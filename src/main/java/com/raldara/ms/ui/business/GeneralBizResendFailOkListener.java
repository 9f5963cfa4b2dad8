package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Fourth button handler for the unsubscribe result dialog; a tap does nothing.
 */
final class GeneralBizResendFailOkListener implements View.OnClickListener {
        final UnsubscribeResultHandler owner;

        GeneralBizResendFailOkListener(UnsubscribeResultHandler owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
        }
    }
