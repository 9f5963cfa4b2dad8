/*
 * Closes the web screen on click by finishing WebActivity.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

final class WebCloseClickListener implements View.OnClickListener {
    final WebActivity activity;

    WebCloseClickListener(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
