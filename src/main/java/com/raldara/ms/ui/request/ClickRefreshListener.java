/*
 * Click handler that opens the login screen through HttpService.startLoginActivity, whatever view
 * was clicked.
 */
package com.raldara.ms.ui.request;

import android.view.View;

final class ClickRefreshListener implements View.OnClickListener {
    final HttpService loader;

    ClickRefreshListener(HttpService loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        HttpService.startLoginActivity();
    }
}
