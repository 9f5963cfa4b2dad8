package com.raldara.ms.ui.flow;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Never consumes a key event, so back presses still reach the dialog's default handling.
 */
final class TrendPopupKeyListener implements DialogInterface.OnKeyListener {
    final FlowOverWarnTrendPopup owner;

    TrendPopupKeyListener(FlowOverWarnTrendPopup popup) {
        owner = popup;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode,
            KeyEvent keyEvent) {
        // Key code 4 with action 0 is a back key press. It returns false like every other key.
        if (keyCode == 4 && keyEvent.getAction() == 0) {
            return false;
        }
        return false;
    }
}
