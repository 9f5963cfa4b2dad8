/*
 * Sends ProductCodes.code516111 through BjApplication.sendMessageAlt and logs the click. It then
 * asks for confirmation in a dialog that shows the activity's title and orderText.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

final class OrderConfirmClickListener implements View.OnClickListener {
    final CallReminderOrderActivity activity;

    OrderConfirmClickListener(CallReminderOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BjApplication.sendMessageAlt(ProductCodes.code516111);
        FileLogger.info(this.activity.pageSimpleName, "btnOrder onClick");
        // OK runs ResetOrderClickListener and cancel runs OrderConfirmCancelListener, and each is
        // given this listener.
        DialogUtil.showMessageDialog(this.activity, this.activity.title, this.activity.orderText, "确定", new ResetOrderClickListener(this), "取消", new OrderConfirmCancelListener(this));
    }
}
