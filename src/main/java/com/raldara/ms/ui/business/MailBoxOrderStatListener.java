/*
 * On the order button click, reports code515213, asks MailBox139OrderActivity to show its order
 * dialog, then sends a tracking event with the host's bizCode and paramSiX "23".
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class MailBoxOrderStatListener implements View.OnClickListener {

    final MailBox139OrderActivity host;
    MailBoxOrderStatListener(MailBox139OrderActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code515213);

        // Tracking follows the dialog request, so it counts the click, not a confirmed order.
        host.showOrderDialog();

        HashMap<String, String> map = new HashMap<String, String>();

        map.put(WebtrendsTracker.paramSiN, host.bizCode);

        map.put(WebtrendsTracker.paramSiX, "23");

        WebtrendsTracker.trackButtonClick(map);
    }

}
