/*
 * On any touch event, sets the close icon as the view's background and cancels the recharge task
 * if one exists.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.MotionEvent;
import android.view.View;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.FileLogger;

final class WebCloseTouchListener implements View.OnTouchListener {
    final WebActivity activity;

    WebCloseTouchListener(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.setBackgroundResource(R.drawable.icon_close);
        if (this.activity.rechargeTask != null) {
            FileLogger.info("webb", "abort");
            this.activity.rechargeTask.cancel();
        }
        // Returning false leaves the touch unconsumed, so the view's click handling still runs.
        return false;
    }
}
