/*
 * On a click, sends a fixed product code through BjApplication, dismisses the WebDialog, then runs
 * the dialog's callback when one is set.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

final class DialogConfirmListener implements View.OnClickListener {
    final WebDialog dialog;

    DialogConfirmListener(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code517112);
        // Dismissal comes first, so the callback runs with the dialog already closed.
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onResult();
        }
    }
}
