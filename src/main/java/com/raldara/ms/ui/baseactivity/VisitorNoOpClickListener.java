/*
 * Click listener with an empty body, so clicks on its view have no effect.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

final class VisitorNoOpClickListener implements View.OnClickListener {
    final VisitorWebActivity activity;

    VisitorNoOpClickListener(VisitorWebActivity visitorWebActivity) {
        this.activity = visitorWebActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
