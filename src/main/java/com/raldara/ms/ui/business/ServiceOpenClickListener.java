/*
 * Starts an order for the activity reached through its ColorPrintingPayClickListener owner, with a
 * wait dialog open while the request runs.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.view.DialogUtil;

final class ServiceOpenClickListener implements View.OnClickListener {
    final ColorPrintingPayClickListener owner;

    ServiceOpenClickListener(ColorPrintingPayClickListener host) {
        this.owner = host;
    }

    @Override
    public void onClick(View view) {
        // Mode "0", bizCode, an empty string and type 0 are fixed here, and the reply goes to the
        // activity's loadListener. Status is set to 0 after the request is started.
        DialogUtil.showWaitDialog(this.owner.activity, new ServiceOpenNoopListener(this), null);
        (new OrderService(this.owner.activity, this.owner.activity.loadListener, String.valueOf(0), this.owner.activity.bizCode, "", 0)).requestOrder();
        this.owner.activity.status = 0;
    }
}
