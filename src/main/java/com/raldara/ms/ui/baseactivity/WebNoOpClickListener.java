/*
 * Click listener with an empty body, so clicks on its view have no effect.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

final class WebNoOpClickListener implements View.OnClickListener {
    final WebActivity activity;

    WebNoOpClickListener(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
