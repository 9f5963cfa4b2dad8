/*
 * Starts route planning to the first entry of the host activity's poiList, using its name and
 * location; the list must hold at least one entry.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class RoutePlanFirstPoiListener implements View.OnClickListener {

    final PoiSearchResultListener host;
    RoutePlanFirstPoiListener(PoiSearchResultListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        BusinessRoutePlanActivity.launch(host.activity, host.activity.poiList.get(0).name, host.activity.poiList.get(0).location.latitude, host.activity.poiList.get(0).location.longitude);

    }
}
