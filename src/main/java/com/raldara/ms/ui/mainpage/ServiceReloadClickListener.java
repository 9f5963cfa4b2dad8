/*
 * Reload tip used when cached service data exists: a click restarts the load with startLoad.
 */
package com.raldara.ms.ui.mainpage;

import android.view.View;

final class ServiceReloadClickListener implements View.OnClickListener {

    final ServiceFragmentHandler owner;

    ServiceReloadClickListener(ServiceFragmentHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.startLoad();
    }
}
