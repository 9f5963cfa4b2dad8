/*
 * Confirms an order. A progress dialog opens with ReminderLogClickListener, and then OrderService
 * starts a request that reports to the activity's loadCallback.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.view.DialogUtil;

final class FetionOrderConfirmClickListener implements View.OnClickListener {
    final FetionOrderActivity activity;

    FetionOrderConfirmClickListener(FetionOrderActivity fetionOrderActivity) {
        this.activity = fetionOrderActivity;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.showProgressDialog(this.activity, new ReminderLogClickListener(this), null);
        // selectedType is passed both as text and as a number; for example, 1 becomes "1" and 1.
        new OrderService(this.activity, this.activity.loadCallback, new StringBuilder(String.valueOf(this.activity.selectedType)).toString(), this.activity.bizCode, "", this.activity.selectedType).requestOrder();
        // state copies selectedType so that FetionOrderResultHandler can choose its success or
        // failure text.
        this.activity.state = this.activity.selectedType;
    }
}
