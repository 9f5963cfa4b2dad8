/*
 * Cancels the dialog when the back key goes down, and returns false so the key event is not marked
 * as consumed.
 */
package com.raldara.ms.ui.flow;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dialog.cancel();
        }
        return false;
    }
}
