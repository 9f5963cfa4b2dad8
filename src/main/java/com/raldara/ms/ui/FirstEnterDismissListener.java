/*
 * Hides the first-run guide overlay on the main screen when its button is tapped, and shows the
 * title bar and tab indicator again. It records the dismissal in user prefs under
 * "firstentermain4_2", frees the guide bitmap and moves the app-wide dialog sequence on by one
 * step.
 */
package com.raldara.ms.ui;

import android.view.View;

import com.raldara.ms.ui.util.UserPrefs;

final class FirstEnterDismissListener implements View.OnClickListener {
    final BjMainActivity activity;

    FirstEnterDismissListener(BjMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // All three checks must pass, so a tap after the guide is hidden, or after firstEnter is
        // already false, does nothing.
        if (view == activity.guideButton &&
                BjApplication.firstEnter &&
                activity.guideButton.getVisibility() == View.VISIBLE) {
            activity.guideButton.setVisibility(View.GONE);
            activity.titleLayout.setVisibility(View.VISIBLE);
            activity.tabIndicator.setVisibility(View.VISIBLE);
            UserPrefs.putInt(activity, "firstentermain4_2", 1);
            if (activity.guideBitmap != null) {
                activity.guideBitmap.recycle();
                // The field is cleared after recycle so the freed bitmap is not drawn or recycled
                // a second time.
                activity.guideBitmap = null;
            }
            BjApplication.dialogShowing = false;
            BjApplication.dialogStep++;
            BjApplication.firstEnter = false;
        }
    }
}
