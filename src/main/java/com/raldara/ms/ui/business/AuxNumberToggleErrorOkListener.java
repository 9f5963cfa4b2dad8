package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Click that deliberately does nothing.
 */
final class AuxNumberToggleErrorOkListener implements View.OnClickListener {

    final AuxNumberAddMessageHandler host;
    AuxNumberToggleErrorOkListener(AuxNumberAddMessageHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
