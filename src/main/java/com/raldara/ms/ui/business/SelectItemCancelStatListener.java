/*
 * Only sends a tracking event for a cancel click under SelectItemClickListener, using the host
 * activity's bizCode and paramSiX "-28"; nothing else happens.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class SelectItemCancelStatListener implements View.OnClickListener {

    final SelectItemClickListener host;
    SelectItemCancelStatListener(SelectItemClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();

        // bizCode is read at click time through host.activity.
        map.put(WebtrendsTracker.paramSiN, host.activity.bizCode);

        map.put(WebtrendsTracker.paramSiX, "-28");

        WebtrendsTracker.trackButtonClick(map);
    }
}
