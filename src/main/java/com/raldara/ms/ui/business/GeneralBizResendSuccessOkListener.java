package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Fifth button handler for the unsubscribe result dialog; a tap does nothing.
 */
final class GeneralBizResendSuccessOkListener implements View.OnClickListener {
        final UnsubscribeResultHandler owner;

        GeneralBizResendSuccessOkListener(UnsubscribeResultHandler owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
        }
    }
