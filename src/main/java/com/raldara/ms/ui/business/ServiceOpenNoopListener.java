/*
 * Click listener with an empty onClick. It stores the ServiceOpenClickListener passed to its
 * constructor and takes no action when clicked.
 */
package com.raldara.ms.ui.business;

import android.view.View;

/**
 * 空点击监听器
 */
final class ServiceOpenNoopListener implements View.OnClickListener {
    final ServiceOpenClickListener parent;

    ServiceOpenNoopListener(ServiceOpenClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // no-op
    }
}
