/*
 * Handles a click on the bill search entry. It reports the product code through the application's
 * message call and records a button-click tracking event tagged "ZDCX". It then opens the monthly
 * bill screen on top of the owning activity.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class BillSearchClickListener implements View.OnClickListener {
    final MyTheBillActivity activity;

    BillSearchClickListener(MyTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code512711);
        HashMap params = new HashMap();
        params.put(WebtrendsTracker.paramEvent, "ZDCX");
        WebtrendsTracker.trackButtonClick(params);
        this.activity.startActivity(new Intent(this.activity, MyBillActivity.class));
    }
}
