/*
 * Reloads the SelectItemClickListener host activity's data on click, then sends a button-click
 * event with the activity's bizCode and paramSiX "28".
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class ContactReloadStatListener implements View.OnClickListener {

    final SelectItemClickListener host;
    ContactReloadStatListener(SelectItemClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The reload runs before tracking, so if reloadData throws, no event is sent.
        host.activity.reloadData();

        HashMap<String, String> map = new HashMap<String, String>();

        map.put(WebtrendsTracker.paramSiN, host.activity.bizCode);

        map.put(WebtrendsTracker.paramSiX, "28");

        WebtrendsTracker.trackButtonClick(map);
    }
}
