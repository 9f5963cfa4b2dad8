/*
 * Starts a cancel-service query for the host activity's product and business, showing a progress
 * dialog first, then records the click with paramSiX set to "28".
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.request.CancelServiceQuery;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class ContactRefreshListener implements View.OnClickListener {

    final LoginOrUnsubscribeClickListener host;
    ContactRefreshListener(LoginOrUnsubscribeClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.show(host.activity, null, null);

        // The query reports back through a new inner ActionCallback of the activity, created with
        // 3; productId and bizCode are read at click time, not at construction.
        CancelServiceQuery cServiceQuery = new CancelServiceQuery(host.activity, host.activity.new ActionCallback(
                3), host.activity.productId, host.activity.bizCode, 1);
        cServiceQuery.startQuery();

        HashMap<String, String> map = new HashMap<String, String>();

        map.put(WebtrendsTracker.paramSiN, host.activity.bizCode);

        map.put(WebtrendsTracker.paramSiX, "28");

        WebtrendsTracker.trackButtonClick(map);
    }
}
