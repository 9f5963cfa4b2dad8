/*
 * Runs once before the bill screen's next draw to push the shopping image toward the bottom of the
 * screen. When the space left under the status and title bars is taller than the content, the
 * leftover becomes the image's top margin.
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.raldara.ms.ui.ScreenDimens;

final class PreDrawLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    final MyTheBillActivity activity;
    final ViewTreeObserver observer;
    final int screenHeight;
    final int statusHeight;

    PreDrawLayoutListener(MyTheBillActivity activity, ViewTreeObserver observer, int screenHeight, int statusHeight) {
        this.activity = activity;
        this.observer = observer;
        this.screenHeight = screenHeight;
        this.statusHeight = statusHeight;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so the adjustment applies only once per registration. Example: screen
        // 1920, status 60 and title bar 150 leave 1710; content of 1200 gives a top margin of 510.
        this.observer.removeOnPreDrawListener(this);
        int freeHeight = (this.screenHeight - this.statusHeight) - this.activity.titleBar.getHeight();
        if (freeHeight - this.activity.contentLayout.getHeight() > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(320));
            layoutParams.setMargins(0, freeHeight - this.activity.contentLayout.getHeight(), 0, 0);
            this.activity.shoppingImage.setLayoutParams(layoutParams);
        }
        this.activity.shoppingImage.setVisibility(View.VISIBLE);
        return true;
    }
}
