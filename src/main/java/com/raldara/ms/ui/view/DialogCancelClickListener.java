package com.raldara.ms.ui.view;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    DialogCancelClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Cancels before calling the cancel listener, which may be null.
        dialog.dialog.cancel();
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onClick(view);
        }
    }
}
