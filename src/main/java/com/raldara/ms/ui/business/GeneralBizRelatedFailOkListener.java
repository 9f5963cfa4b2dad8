package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Dialog button handler for the unsubscribe result; a tap does nothing.
 */
final class GeneralBizRelatedFailOkListener implements View.OnClickListener {
        final UnsubscribeResultHandler owner;

        GeneralBizRelatedFailOkListener(UnsubscribeResultHandler owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
        }
    }
