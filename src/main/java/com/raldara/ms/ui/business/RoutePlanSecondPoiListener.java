/*
 * Starts route planning to the second entry of the host activity's poiList; the list must hold at
 * least two entries, or get(1) throws.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class RoutePlanSecondPoiListener implements View.OnClickListener {

    final PoiSearchResultListener host;
    RoutePlanSecondPoiListener(PoiSearchResultListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        BusinessRoutePlanActivity.launch(host.activity, host.activity.poiList.get(1).name, host.activity.poiList.get(1).location.latitude, host.activity.poiList.get(1).location.longitude);

    }
}
