/*
 * Only records a cancel click for the SelectUnsubscribeListener flow, sending a tracking event
 * with the host activity's bizCode; no request or UI change follows.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class QinQingStatCancelListener implements View.OnClickListener {

    final SelectUnsubscribeListener host;
    QinQingStatCancelListener(SelectUnsubscribeListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // 点击订购取消，webtrends:siN为业务标识，siX为-24
        HashMap<String, String> map = new HashMap<String, String>();

        // bizCode is read through host.activity when the click happens.
        map.put(WebtrendsTracker.paramSiN, host.activity.bizCode);

        map.put(WebtrendsTracker.paramSiX, "-24");

        WebtrendsTracker.trackButtonClick(map);
    }
}
