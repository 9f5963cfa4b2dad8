/*
 * Handles the add-number button on AuxiliaryNumberAddActivity. It sends a product code through
 * BjApplication.sendMessageAlt, writes a log line under the activity's TAG, and then asks the
 * activity to show its add-number dialog.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.FileLogger;

final class AddAuxiliaryNumberClickListener implements View.OnClickListener {
    final AuxiliaryNumberAddActivity activity;

    AddAuxiliaryNumberClickListener(AuxiliaryNumberAddActivity auxiliaryNumberAddActivity) {
        this.activity = auxiliaryNumberAddActivity;
    }

    @Override
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code515615);
        FileLogger.info(AuxiliaryNumberAddActivity.TAG, "btn add auxi number onClick");
        this.activity.showAddNumberDialog();
    }
}
