package com.raldara.ms.ui.mainpage;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.FileLogger;

/**
 * Cancelling the update: a forced one (type 2) finishes the main activity, any other type releases the dialog
 * slot and carries on.
 */
final class CancelUpdateClickListener implements View.OnClickListener {

    final StartupDialogManager owner;

    CancelUpdateClickListener(StartupDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View dialog) {
        if (BjApplication.updateInfo.info.type == 2) {
            BjApplication.mainActivity.finish();
        } else {
            FileLogger.info(owner.tag, "Cancel Update,Login succeed,to main");
            BjApplication.dialogShowing = false;
            BjApplication.dialogStep++;
        }
    }
}
