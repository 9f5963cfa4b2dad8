/*
 * Click listener bound to a FetionUnsubscribeActivity that takes no action when its view is
 * clicked.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class FetionPlaceholderClickListener implements View.OnClickListener {

    final FetionUnsubscribeActivity host;
    FetionPlaceholderClickListener(FetionUnsubscribeActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }

}
