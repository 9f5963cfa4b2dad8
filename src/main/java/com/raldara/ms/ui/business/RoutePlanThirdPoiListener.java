package com.raldara.ms.ui.business;

import android.view.View;

final class RoutePlanThirdPoiListener implements View.OnClickListener {

    final PoiSearchResultListener host;
    RoutePlanThirdPoiListener(PoiSearchResultListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Starts a route to the third POI; pois must hold at least three entries.
        BusinessRoutePlanActivity.startRoute(host.activity, host.activity.pois.get(2).name, host.activity.pois.get(2).location.latitude, host.activity.pois.get(2).location.longitude);

    }
}
