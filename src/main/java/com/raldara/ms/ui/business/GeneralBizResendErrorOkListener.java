package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Another button handler for the unsubscribe result dialog; a tap does nothing.
 */
final class GeneralBizResendErrorOkListener implements View.OnClickListener {
        final UnsubscribeResultHandler owner;

        GeneralBizResendErrorOkListener(UnsubscribeResultHandler owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
        }
    }
