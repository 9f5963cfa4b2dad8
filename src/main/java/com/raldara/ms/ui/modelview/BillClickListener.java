/*
 * On a click, reports it to the application and to the Webtrends tracker, then opens
 * MyTheBillActivity from the bill view's context, passing the view's current amount text.
 */
package com.raldara.ms.ui.modelview;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.service.MyTheBillActivity;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class BillClickListener implements View.OnClickListener {
    final TheBillView billView;

    BillClickListener(TheBillView billView) {
        this.billView = billView;
    }

    @Override
    public void onClick(View view) {
        BjApplication.sendMessageAlt(ProductCodes.code511327);
        HashMap<String, String> eventMap = new HashMap<String, String>();
        eventMap.put(WebtrendsTracker.paramEvent, "HFCX");

        WebtrendsTracker.trackButtonClick(eventMap);

        Intent intent = new Intent(this.billView.getContext(),
                MyTheBillActivity.class);
        // Whatever amountText holds at click time is sent, and the receiving activity reads it
        // under the key "money".
        intent.putExtra("money", this.billView.amountText);
        billView.getContext().startActivity(intent);
    }
}
