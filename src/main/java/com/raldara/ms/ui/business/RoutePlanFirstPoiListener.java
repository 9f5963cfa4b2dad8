package com.raldara.ms.ui.business;

import android.view.View;

final class RoutePlanFirstPoiListener implements View.OnClickListener {

    final PoiSearchResultListener host;
    RoutePlanFirstPoiListener(PoiSearchResultListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Starts a route to the first POI; pois must hold at least one entry or get(0) throws.
        BusinessRoutePlanActivity.startRoute(host.activity, host.activity.pois.get(0).name, host.activity.pois.get(0).location.latitude, host.activity.pois.get(0).location.longitude);

    }
}
