package com.raldara.ms.ui.mainpage;

import android.view.View;

/**
 * Retry click that reloads the outer page.
 */
final class ReloadClickListener implements View.OnClickListener {

    final HomeMessageHandler2 owner;

    ReloadClickListener(HomeMessageHandler2 owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.outer.startLoad();
    }

}
