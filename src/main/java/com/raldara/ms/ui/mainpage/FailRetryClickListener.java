/*
 * Click handler for the home page's full-screen error image; a click forces the home fragment to
 * refresh.
 */
package com.raldara.ms.ui.mainpage;

import android.view.View;

final class FailRetryClickListener implements View.OnClickListener {
    final HomeMessageHandler owner;

    FailRetryClickListener(HomeMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.forceRefresh();

    }

}
