package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Click that deliberately does nothing.
 */
final class AuxNumberAddNoOpListener implements View.OnClickListener {

    final AuxNumberAddMessageHandler host;
    AuxNumberAddNoOpListener(AuxNumberAddMessageHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
