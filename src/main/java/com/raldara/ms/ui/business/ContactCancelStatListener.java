/*
 * Only records a cancel click for the LoginOrUnsubscribeClickListener flow by sending a
 * button-click event; no request, dialog or state change follows.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class ContactCancelStatListener implements View.OnClickListener {

    final LoginOrUnsubscribeClickListener host;
    ContactCancelStatListener(LoginOrUnsubscribeClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // 点击取消，webtrends:siN为业务标识，siX为-28
        HashMap<String, String> map = new HashMap<String, String>();

        // bizCode is read through host.activity when the click happens, not when the listener is
        // built.
        map.put(WebtrendsTracker.paramSiN, host.activity.bizCode);

        map.put(WebtrendsTracker.paramSiX, "-28");

        WebtrendsTracker.trackButtonClick(map);
    }
}
