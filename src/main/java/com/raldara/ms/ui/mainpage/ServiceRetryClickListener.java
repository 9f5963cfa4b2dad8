/*
 * Retry tip used when no cached service data exists: a click restarts the load with startLoad.
 */
package com.raldara.ms.ui.mainpage;

import android.view.View;

final class ServiceRetryClickListener implements View.OnClickListener {

    final ServiceFragmentHandler owner;

    ServiceRetryClickListener(ServiceFragmentHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.startLoad();
    }
}
