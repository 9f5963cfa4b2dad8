/*
 * Reloads the activity's subscriber list through the holder, then reports tracking code "28" with
 * the activity's bizCode.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class MailBoxSuccessLogClickListener implements View.OnClickListener {
    final MailBoxCancelButtonClickListener holder;

    MailBoxSuccessLogClickListener(MailBoxCancelButtonClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The reload call comes before the event, so tracking follows the request start.
        this.holder.activity.loadSubscriberList();
        HashMap map = new HashMap();
        map.put(WebtrendsTracker.paramSiN, this.holder.activity.bizCode);
        map.put(WebtrendsTracker.paramSiX, "28");
        WebtrendsTracker.trackButtonClick(map);
    }
}
