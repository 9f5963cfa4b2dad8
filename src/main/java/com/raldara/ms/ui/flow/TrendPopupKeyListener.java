/*
 * Key listener for FlowOverWarnTrendPopup's dialog that never consumes a key event, so the
 * dialog's default key handling stays in effect.
 */
package com.raldara.ms.ui.flow;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class TrendPopupKeyListener implements DialogInterface.OnKeyListener {
    final FlowOverWarnTrendPopup owner;

    TrendPopupKeyListener(FlowOverWarnTrendPopup popup) {
        owner = popup;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode,
            KeyEvent keyEvent) {
        // A back key press returns false like every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }
        return false;
    }
}
