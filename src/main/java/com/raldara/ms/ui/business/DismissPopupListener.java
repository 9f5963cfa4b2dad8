/*
 * Closes the detailDialog owned by the host PoiSearchResultListener's activity when its view is
 * clicked.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class DismissPopupListener implements View.OnClickListener {

    final PoiSearchResultListener host;
    DismissPopupListener(PoiSearchResultListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.detailDialog.dismiss();
    }
}
