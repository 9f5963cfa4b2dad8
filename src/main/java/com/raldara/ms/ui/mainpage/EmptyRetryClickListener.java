/*
 * Click handler that reloads the good-news page by calling refreshData on the fragment behind the
 * handler.
 */
package com.raldara.ms.ui.mainpage;

import android.view.View;

final class EmptyRetryClickListener implements View.OnClickListener {

    final GoodNewsMessageHandler owner;

    EmptyRetryClickListener(GoodNewsMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.refreshData();
    }
}
