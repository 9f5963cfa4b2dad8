/*
 * Click handler that restarts loading by calling startLoad() on the outer object of its
 * LifeServiceMessageHandler.
 */
package com.raldara.ms.ui.mainpage;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

    final LifeServiceMessageHandler owner;

    ReloadClickListener(LifeServiceMessageHandler owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.outer.startLoad();
    }

}
