package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Click that deliberately does nothing.
 */
final class AuxNumberListErrorOkListener implements View.OnClickListener {

    final AuxNumberAddMessageHandler host;
    AuxNumberListErrorOkListener(AuxNumberAddMessageHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
