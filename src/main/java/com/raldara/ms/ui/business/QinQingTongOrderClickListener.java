/*
 * On tap, sends code516111, logs the tap to file, sets selectedMode to 0 and asks the activity to
 * show its confirm dialog for mode 0, then tracks the tap with 23.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class QinQingTongOrderClickListener implements View.OnClickListener {
    final QinQingTongOrderActivity activity;

    QinQingTongOrderClickListener(QinQingTongOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BjApplication.sendMessageAlt(ProductCodes.code516111);

        FileLogger.info(activity.pageSimpleName, "btnOrder onClick");

        // selectedMode is set before the dialog is shown, so it is already 0 for any code that
        // reads it once the dialog is open.
        activity.selectedMode = 0;
        activity.showConfirmDialog(0);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(WebtrendsTracker.paramSiN, activity.bizCode);
        params.put(WebtrendsTracker.paramSiX, "23");
        WebtrendsTracker.trackButtonClick(params);
    }
}
