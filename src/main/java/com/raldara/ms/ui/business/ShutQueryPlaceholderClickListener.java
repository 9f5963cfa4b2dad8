/*
 * Another ShutQueryActivity-bound click listener whose onClick body is empty, so clicks change
 * nothing.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class ShutQueryPlaceholderClickListener implements View.OnClickListener {

    final ShutQueryActivity host;
    ShutQueryPlaceholderClickListener(ShutQueryActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
