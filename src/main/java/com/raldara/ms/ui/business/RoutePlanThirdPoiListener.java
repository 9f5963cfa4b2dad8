/*
 * Starts route planning to the third entry of the host activity's poiList; the list must hold at
 * least three entries, or get(2) throws.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class RoutePlanThirdPoiListener implements View.OnClickListener {

    final PoiSearchResultListener host;
    RoutePlanThirdPoiListener(PoiSearchResultListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        BusinessRoutePlanActivity.launch(host.activity, host.activity.poiList.get(2).name, host.activity.poiList.get(2).location.latitude, host.activity.poiList.get(2).location.longitude);

    }
}
