/*
 * Only reports tracking code "-28" with the activity's bizCode, reached through the holder. It
 * starts no request and changes no state.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class MailBoxFailLogClickListener implements View.OnClickListener {
    final MailBoxCancelButtonClickListener holder;

    MailBoxFailLogClickListener(MailBoxCancelButtonClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        HashMap map = new HashMap();
        map.put(WebtrendsTracker.paramSiN, this.holder.activity.bizCode);
        map.put(WebtrendsTracker.paramSiX, "-28");
        WebtrendsTracker.trackButtonClick(map);
    }
}
