package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Click that deliberately does nothing.
 */
final class AuxNumberAddIdleListener implements View.OnClickListener {

    final AuxNumberAddMessageHandler host;
    AuxNumberAddIdleListener(AuxNumberAddMessageHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
