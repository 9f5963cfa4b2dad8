/*
 * Close button for PackOrBusListActivity: it dismisses any dialog DialogUtil is showing, then
 * finishes the activity.
 */
package com.raldara.ms.ui.service;

import android.view.View;

import com.raldara.ms.ui.view.DialogUtil;

final class PackListCloseClickListener implements View.OnClickListener {
    final PackOrBusListActivity activity;

    PackListCloseClickListener(PackOrBusListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first so no dialog stays attached to the finishing activity.
        DialogUtil.dismissDialog();
        activity.finish();
    }
}
