/*
 * Routes clicks on the shared title bar of BjBaseActivity by comparing the clicked view with its
 * back area, right button and title text.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

final class BaseActivityClickListener implements View.OnClickListener {
    final BjBaseActivity activity;

    BaseActivityClickListener(BjBaseActivity bjBaseActivity) {
        this.activity = bjBaseActivity;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(this.activity.backLayout)) {
            // Back closes the screen only while isTitleEnabled returns false; otherwise the click
            // does nothing.
            if (!this.activity.isTitleEnabled()) {
                this.activity.finish();
            }
        } else if (v.equals(this.activity.rightButton)) {
            this.activity.onRightClick();
        } else if (v.equals(this.activity.titleTextLayout)) {
            this.activity.onExtraInit();
        }
    }
}
