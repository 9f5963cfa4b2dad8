/*
 * Click handler for the home tip bar shown over cached data while offline; it forces a home
 * refresh.
 */
package com.raldara.ms.ui.mainpage;

import android.view.View;

final class ItemRetryClickListener implements View.OnClickListener {
    final HomeMessageHandler owner;

    ItemRetryClickListener(HomeMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.forceRefresh();

    }

}
