package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Third button handler for the unsubscribe result dialog; a tap does nothing.
 */
final class GeneralBizRelatedErrorOkListener implements View.OnClickListener {
        final UnsubscribeResultHandler owner;

        GeneralBizRelatedErrorOkListener(UnsubscribeResultHandler owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
        }
    }
