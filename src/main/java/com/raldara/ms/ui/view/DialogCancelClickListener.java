package com.raldara.ms.ui.view;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    DialogCancelClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Cancels before calling the right listener, which may be null.
        dialog.dialog.cancel();
        if (dialog.rightListener != null) {
            dialog.rightListener.onClick(view);
        }
    }
}
