/*
 * Starts a subscribe request for the host's selected service, then reports tracking code "24". The
 * request uses selectedService.bizCode, while the event carries the host's own bizCode.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class FetionUnsubscribeClickListener implements View.OnClickListener {
    final ShowConfirmDialogListener holder;

    FetionUnsubscribeClickListener(ShowConfirmDialogListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The request is issued before the tracking event is built.
        this.holder.host.subscribeService(this.holder.host.selectedService.bizCode);
        HashMap map = new HashMap();
        map.put(WebtrendsTracker.paramSiN, this.holder.host.bizCode);
        map.put(WebtrendsTracker.paramSiX, "24");
        WebtrendsTracker.trackButtonClick(map);
    }
}
