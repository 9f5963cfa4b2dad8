/*
 * Asks for confirmation before an order on FetionOrderActivity. After logging under the activity's
 * TAG, it shows a dialog with the activity's title and dinggouText, and the OK button runs
 * ProductOrderClickListener, which receives this listener.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

final class BtnOrderClickListener implements View.OnClickListener {
    final FetionOrderActivity activity;

    BtnOrderClickListener(FetionOrderActivity fetionOrderActivity) {
        this.activity = fetionOrderActivity;
    }

    @Override
    public void onClick(View v) {
        FileLogger.info(FetionOrderActivity.TAG, "btnOrder onClick");
        // The cancel button is given BtnOrderCancelListener.
        DialogUtil.showConfirmDialog(this.activity, this.activity.title, this.activity.dinggouText, "确定", new ProductOrderClickListener(this), "取消", new BtnOrderCancelListener(this));
    }
}
