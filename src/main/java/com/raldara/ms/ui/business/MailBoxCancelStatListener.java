/*
 * Only records a tracking event for a cancel click in MailBox139OrderActivity; no dialog, request
 * or state change happens here.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class MailBoxCancelStatListener implements View.OnClickListener {

    final MailBox139OrderActivity host;
    MailBoxCancelStatListener(MailBox139OrderActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // 点击订购取消，webtrends:siN为业务标识，siX为-24
        HashMap<String, String> map = new HashMap<String, String>();

        // bizCode is read from the activity each time the listener fires.
        map.put(WebtrendsTracker.paramSiN, host.bizCode);

        map.put(WebtrendsTracker.paramSiX, "-24");

        WebtrendsTracker.trackButtonClick(map);
    }
}
