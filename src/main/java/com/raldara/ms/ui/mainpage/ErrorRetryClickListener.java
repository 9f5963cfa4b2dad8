/*
 * Retry click for the good-news page: reaches the fragment through the handler's owner and calls
 * refreshData.
 */
package com.raldara.ms.ui.mainpage;

import android.view.View;

final class ErrorRetryClickListener implements View.OnClickListener {

    final GoodNewsMessageHandler owner;

    ErrorRetryClickListener(GoodNewsMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.refreshData();
    }
}
