/*
 * Exit choice on the update dialog: releases the dialog slot, advances dialogStep, exits through
 * BjMainActivity.exitApp and then reports an update-exit event.
 */
package com.raldara.ms.ui.mainpage;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.entity.ProductCodes;

final class MainActivityClickListener implements View.OnClickListener {

    final StartupDialogManager owner;

    MainActivityClickListener(StartupDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        BjApplication.dialogShowing = false;
        BjApplication.dialogStep++;
        ((BjMainActivity) BjApplication.mainActivity).exitApp();
        BjApplication.sendMessageAlt(ProductCodes.updateExit);
    }
}
