/*
 * When the web dialog reports its result, this releases the startup dialog slot and advances
 * dialogStep to the next dialog.
 */
package com.raldara.ms.ui.mainpage;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.flow.WebDialog;

final class UpdateDismissCallback implements WebDialog.Callback {

    final StartupDialogManager owner;

    UpdateDismissCallback(StartupDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult() {
        BjApplication.dialogShowing = false;
        BjApplication.dialogStep++;
    }
}
