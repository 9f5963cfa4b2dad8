/*
 * Handles the left button of an OptionListDialog: runs its left-button listener when one is set,
 * then dismisses the dialog either way.
 */
package com.raldara.ms.ui.view;

import android.view.View;

final class DialogButtonClickListener implements View.OnClickListener {
    final OptionListDialog dialog;

    DialogButtonClickListener(OptionListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.leftClickListener != null) {
            dialog.leftClickListener.onClick(v);
        }
        dialog.dismiss();
    }
}
