/*
 * Close button for MyBizOrderedActivity: it sets isPaused to true and then finishes the activity,
 * with no other work.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class OrderedBizCloseClickListener implements View.OnClickListener {
    final MyBizOrderedActivity activity;

    OrderedBizCloseClickListener(MyBizOrderedActivity myBizOrderedActivity) {
        activity = myBizOrderedActivity;
    }

    @Override
    public void onClick(View v) {
        activity.isPaused = true;
        activity.finish();
    }
}
