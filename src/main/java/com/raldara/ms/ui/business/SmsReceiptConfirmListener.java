/*
 * Confirm-button listener for the order dialog. It shows a loading dialog and sends an order
 * request of type "0" for the activity's bizCode, with results going to loadCallback. It then sets
 * pendingState to 0, which SmsReceiptOrderHandler reads to pick the order texts rather than the
 * trial ones.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * 订购确认
 */
final class SmsReceiptConfirmListener implements View.OnClickListener {
    final SmsReceiptOrderClickListener parent;

    SmsReceiptConfirmListener(SmsReceiptOrderClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.showLoading(parent.activity, new SmsReceiptConfirmLoadingListener(this), null);
        OrderService service = new OrderService(parent.activity, parent.activity.loadCallback,
                String.valueOf(0), parent.activity.bizCode, "", 0);
        service.requestOrder();
        parent.activity.pendingState = 0;
    }
}
