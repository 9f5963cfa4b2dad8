/*
 * Asks the activity to unsubscribe through the holder, then reports tracking code "28" with the
 * activity's bizCode.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class UnsubscribeSuccessLogClickListener implements View.OnClickListener {
    final QinQingTongOrderListener holder;

    UnsubscribeSuccessLogClickListener(QinQingTongOrderListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The unsubscribe call comes first, so the event is sent only after it returns.
        this.holder.activity.doUnsubscribe();
        HashMap map = new HashMap();
        map.put(WebtrendsTracker.paramSiN, this.holder.activity.bizCode);
        map.put(WebtrendsTracker.paramSiX, "28");
        WebtrendsTracker.trackButtonClick(map);
    }
}
