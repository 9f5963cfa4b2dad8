/*
 * Closes the AlertDialog given at construction when its button is clicked; calling cancel also
 * runs any cancel listener set on that dialog.
 */
package com.raldara.ms.ui.business;

import android.app.AlertDialog;
import android.view.View;

final class AuxNumToggleCancelClickListener implements View.OnClickListener {
    final AuxNumToggleListener listener;
    final AlertDialog dialog;

    AuxNumToggleCancelClickListener(AuxNumToggleListener auxNumToggleListener, AlertDialog alertDialog) {
        this.listener = auxNumToggleListener;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
