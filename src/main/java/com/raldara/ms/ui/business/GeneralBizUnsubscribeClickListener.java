/*
 * Asks the activity to unsubscribe its product, then reports tracking code "24". The request uses
 * product.bizCode, while the event carries the activity's own bizCode.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class GeneralBizUnsubscribeClickListener implements View.OnClickListener {
    final GeneralBizSubscribeClickListener holder;

    GeneralBizUnsubscribeClickListener(GeneralBizSubscribeClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The unsubscribe call comes first, so the event is sent only after it returns.
        this.holder.activity.requestUnsubscribe(this.holder.activity.product.bizCode);
        HashMap map = new HashMap();
        map.put(WebtrendsTracker.paramSiN, this.holder.activity.bizCode);
        map.put(WebtrendsTracker.paramSiX, "24");
        WebtrendsTracker.trackButtonClick(map);
    }
}
