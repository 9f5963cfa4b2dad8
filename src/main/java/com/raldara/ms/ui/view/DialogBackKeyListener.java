/*
 * Cancels a ConfirmDialog when Back is pressed, then calls its cancel listener with a null view.
 */
package com.raldara.ms.ui.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final ConfirmDialog dialog;

    DialogBackKeyListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInter, int keyCode, KeyEvent event) {
        // Checking ACTION_DOWN runs this once per press instead of again on release.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            dialogInter.cancel();
            dialog.cancelListener.onClick(null);
        }
        return false;
    }
}
