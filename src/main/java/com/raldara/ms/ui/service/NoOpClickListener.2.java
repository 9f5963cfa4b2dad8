package com.raldara.ms.ui.service;

import android.view.View;

/**
 * Click handler that deliberately does nothing.
 */
final class NoOpClickListener implements View.OnClickListener {
    final MyTheBillActivity activity;

    NoOpClickListener(MyTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
