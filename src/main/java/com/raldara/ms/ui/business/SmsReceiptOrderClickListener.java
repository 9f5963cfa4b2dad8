/*
 * Order-button listener that records a product tracking code, writes a log line and shows a
 * confirmation dialog. Confirm runs SmsReceiptConfirmListener and cancel runs the empty
 * SmsReceiptCancelListener, and both receive this listener to reach the activity.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * 订购按钮点击
 */
final class SmsReceiptOrderClickListener implements View.OnClickListener {
    final SmsReceiptOrderActivity activity;

    SmsReceiptOrderClickListener(SmsReceiptOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BjApplication.trackProduct(ProductCodes.code516111);
        FileLogger.info(activity.pageSimpleName, "btnOrder onClick");
        DialogUtil.showDialog(activity, activity.titleText, activity.orderText,
                "确定", new SmsReceiptConfirmListener(this),
                "取消", new SmsReceiptCancelListener(this));
    }
}
