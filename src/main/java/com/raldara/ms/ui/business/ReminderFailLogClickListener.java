/*
 * Only reports tracking code "-24" with the host's bizCode, reached through the holder. It starts
 * no request and changes no state.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class ReminderFailLogClickListener implements View.OnClickListener {
    final ShowConfirmDialogListener holder;

    ReminderFailLogClickListener(ShowConfirmDialogListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        HashMap map = new HashMap();
        map.put(WebtrendsTracker.paramSiN, this.holder.host.bizCode);
        map.put(WebtrendsTracker.paramSiX, "-24");
        WebtrendsTracker.trackButtonClick(map);
    }
}
