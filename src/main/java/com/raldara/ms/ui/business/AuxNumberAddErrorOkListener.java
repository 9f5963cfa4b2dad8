package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Click that deliberately does nothing.
 */
final class AuxNumberAddErrorOkListener implements View.OnClickListener {

    final AuxNumberAddMessageHandler host;
    AuxNumberAddErrorOkListener(AuxNumberAddMessageHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // DO NOTHING
    }

}
