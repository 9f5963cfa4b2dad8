/*
 * Closes the visitor web screen on click by finishing VisitorWebActivity.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

final class VisitorCloseClickListener implements View.OnClickListener {
    final VisitorWebActivity activity;

    VisitorCloseClickListener(VisitorWebActivity visitorWebActivity) {
        this.activity = visitorWebActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
