/*
 * Starts route planning to the place in a captured PoiDetailResult, then closes the activity's
 * detail dialog.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.baidu.mapapi.search.poi.PoiDetailResult;

final class RoutePlanDetailListener implements View.OnClickListener {

    final PoiSearchResultListener host;
    final PoiDetailResult result;
    RoutePlanDetailListener(PoiSearchResultListener host, PoiDetailResult result) {
        this.host = host;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // The launch comes before the dismiss, so the dialog closes after the new screen is
        // requested.
        BusinessRoutePlanActivity.launch(host.activity, result.getName(), result.getLocation().latitude, result.getLocation().longitude);
        host.activity.detailDialog.dismiss();
    }
}
