/*
 * Click listener tied to FlowQueryPackageActivity whose onClick does nothing, so clicks on its
 * view are ignored.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final FlowQueryPackageActivity activity;

    NoOpClickListener(FlowQueryPackageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    }
}
