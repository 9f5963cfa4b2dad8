/*
 * Clicking starts FlowQueryPackageActivity's pull-to-refresh scroll view refreshing, as if the
 * user had pulled it.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

final class FlowQueryRefreshClickListener implements View.OnClickListener {
    final FlowQueryPackageActivity owner;

    FlowQueryRefreshClickListener(FlowQueryPackageActivity activity) {
        owner = activity;
    }

    public void onClick(View v) {
        owner.pullRefreshScroll.setRefreshing(true);
    }
}
