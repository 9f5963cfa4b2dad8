/*
 * Click listener bound to a ShutQueryActivity; its click handler takes no action.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class ShutQueryIdleClickListener implements View.OnClickListener {

    final ShutQueryActivity host;
    ShutQueryIdleClickListener(ShutQueryActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
