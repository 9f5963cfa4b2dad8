/*
 * Click on the good-news error view, which reloads the page through the fragment's refreshData
 * method.
 */
package com.raldara.ms.ui.mainpage;

import android.view.View;

final class ErrorViewClickListener implements View.OnClickListener {

    final GoodNewsMessageHandler owner;

    ErrorViewClickListener(GoodNewsMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.refreshData();
    }
}
