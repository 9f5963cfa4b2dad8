/*
 * Clears the app-wide BjApplication.bgFlag on each click and does not touch the activity.
 */
package com.raldara.ms.ui;

import android.view.View;

final class MainResetFlagClickListener implements View.OnClickListener {
    final BjMainActivity activity;

    MainResetFlagClickListener(BjMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BjApplication.bgFlag = false;
    }
}
