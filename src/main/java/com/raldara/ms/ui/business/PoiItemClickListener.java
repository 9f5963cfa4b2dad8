/*
 * Handles a tap on a list row. It reads the PoiInfo at that position from the shared
 * AppState.itemList and launches BusinessRoutePlanActivity with its name, latitude and longitude.
 */
package com.raldara.ms.ui.business;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.raldara.ms.ui.util.AppState;

final class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final BusinessListActivity activity;

    PoiItemClickListener(BusinessListActivity businessListActivity) {
        this.activity = businessListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The position must be valid in AppState.itemList, so the list shown must match that shared
        // list.
        BusinessRoutePlanActivity.launch(this.activity, ((PoiInfo) AppState.itemList.get(pos)).name, ((PoiInfo) AppState.itemList.get(pos)).location.latitude, ((PoiInfo) AppState.itemList.get(pos)).location.longitude);
        // The list screen is finished after the launch, so going back from the route plan skips
        // it.
        this.activity.finish();
    }
}
