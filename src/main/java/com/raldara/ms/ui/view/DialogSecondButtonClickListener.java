/*
 * Handles the right button of an OptionListDialog: runs its right-button listener when one is set,
 * then dismisses the dialog either way.
 */
package com.raldara.ms.ui.view;

import android.view.View;

final class DialogSecondButtonClickListener implements View.OnClickListener {
    final OptionListDialog dialog;

    DialogSecondButtonClickListener(OptionListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.rightClickListener != null) {
            dialog.rightClickListener.onClick(v);
        }
        dialog.dismiss();
    }
}
