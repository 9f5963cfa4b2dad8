/*
 * Starts a business status query for the SelectUnsubscribeListener host activity, then sends a
 * tracking event with paramSiX "24".
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class QinQingUnsubscribeListener implements View.OnClickListener {

    final SelectUnsubscribeListener host;
    QinQingUnsubscribeListener(SelectUnsubscribeListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The query uses bizInfo.bizCode, while tracking uses the activity's own bizCode field;
        // the two are read separately.
        host.activity.queryBizStatus(host.activity.bizInfo.bizCode);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put(WebtrendsTracker.paramSiN, host.activity.bizCode);

        map.put(WebtrendsTracker.paramSiX, "24");

        WebtrendsTracker.trackButtonClick(map);
    }
}
