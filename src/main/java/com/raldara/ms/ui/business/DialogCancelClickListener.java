/*
 * Cancels the AlertDialog passed in at construction when the button is tapped, and also keeps the
 * AuxiliaryNumberDeleteDialogListener that created it.
 */
package com.raldara.ms.ui.business;

import android.app.AlertDialog;
import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
    final AuxiliaryNumberDeleteDialogListener owner;
    final AlertDialog dialog;
    DialogCancelClickListener(
            AuxiliaryNumberDeleteDialogListener b1,
            AlertDialog dialog) {
        this.owner = b1;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
