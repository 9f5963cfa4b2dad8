/*
 * On tap, logs the tap to file under the activity's page name and then opens a confirm dialog
 * whose title and body come from titleText and orderText. Each of the dialog's two buttons gets a
 * listener constructed with this object.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

final class ColorRingConfirmClickListener implements View.OnClickListener {
    final ColorRingOrderActivity activity;

    ColorRingConfirmClickListener(ColorRingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FileLogger.info(activity.pageSimpleName, "btnOrder onClick");
        DialogUtil.showConfirmDialog(
                activity,
                activity.titleText,
                activity.orderText,
                "确定",
                new ColorRingOrderRequestClickListener(this),
                "取消",
                new ColorRingConfirmNoopClickListener(this)
        );
    }
}
