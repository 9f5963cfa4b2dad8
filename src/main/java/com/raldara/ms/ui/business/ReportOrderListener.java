/*
 * On click, reports code515315, asks FetionUnsubscribeActivity to show its unsubscribe
 * confirmation, and sends a tracking event with the host's bizCode and paramSiX "27".
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class ReportOrderListener implements View.OnClickListener {

    final FetionUnsubscribeActivity host;
    ReportOrderListener(FetionUnsubscribeActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code515315);

        // Confirmation is only requested here, so tracking records the click whatever the user
        // picks next.
        host.showUnsubscribeConfirm();

        HashMap<String, String> map = new HashMap<String, String>();

        map.put(WebtrendsTracker.paramSiN, host.bizCode);

        map.put(WebtrendsTracker.paramSiX, "27");

        WebtrendsTracker.trackButtonClick(map);
    }
}
