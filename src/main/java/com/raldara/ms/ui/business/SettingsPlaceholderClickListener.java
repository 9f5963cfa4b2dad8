package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Click that deliberately does nothing.
 */
final class SettingsPlaceholderClickListener implements View.OnClickListener {

    final ColorPrintingPayClickListener host;
    SettingsPlaceholderClickListener(ColorPrintingPayClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
