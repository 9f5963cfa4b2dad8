/*
 * Click listener that stores its ColorPrintingPayClickListener host and takes no action when its
 * view is clicked.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class ColorPrintingPayCancelListener implements View.OnClickListener {

    final ColorPrintingPayClickListener host;
    ColorPrintingPayCancelListener(ColorPrintingPayClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
