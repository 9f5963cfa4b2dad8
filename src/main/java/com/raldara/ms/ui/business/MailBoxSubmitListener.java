/*
 * Submits the order for MailBox139OrderActivity: shows a progress dialog, sends an OrderService
 * request whose result goes to host.loadCallback, and tracks the click with paramSiX "24".
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class MailBoxSubmitListener implements View.OnClickListener {

    final MailBox139OrderActivity host;
    MailBoxSubmitListener(MailBox139OrderActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The progress dialog stays up until something calls DialogUtil.dismissProgress, as the
        // order result handler in this package does.
        DialogUtil.show(host, null, null);

        OrderService rs = new OrderService(host, host.loadCallback,
                String.valueOf(0), host.bizCode, "", 0);
        rs.requestOrder();

        HashMap<String, String> map = new HashMap<String, String>();

        map.put(WebtrendsTracker.paramSiN, host.bizCode);

        map.put(WebtrendsTracker.paramSiX, "24");

        WebtrendsTracker.trackButtonClick(map);

    }
}
