/*
 * createDialog returns a new FlowOverWarnTrendPopup built from the context, message, right and
 * left listeners and type; each call builds a separate popup.
 */
package com.raldara.ms.ui.flow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class FlowDialogFactory {
    private static Dialog dialog = null;
    /**
     * A shared DialogKeyListener, which cancels a dialog when the back key goes down.
     */
    private static DialogInterface.OnKeyListener keyListener = new DialogKeyListener();

    public static FlowOverWarnTrendPopup createDialog(Context context, String msg, View.OnClickListener listenerRight, View.OnClickListener listenerLeft, int cancelable, int type) {
        return new FlowOverWarnTrendPopup(context, msg, listenerRight, listenerLeft, type);
    }
}
