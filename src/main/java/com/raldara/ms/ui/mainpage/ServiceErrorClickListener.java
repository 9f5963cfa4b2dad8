/*
 * Click on the service page's error image, which restarts the load through the handler's fragment
 * and its startLoad method.
 */
package com.raldara.ms.ui.mainpage;

import android.view.View;

final class ServiceErrorClickListener implements View.OnClickListener {

    final ServiceFragmentHandler owner;

    ServiceErrorClickListener(ServiceFragmentHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.startLoad();
    }
}
