/*
 * Opens MessageCenterActivity for a result, with request code 0, when the main screen's right-hand
 * layout is tapped. The layout is set unclickable just before the launch call and clickable again
 * right after it.
 */
package com.raldara.ms.ui;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.baseactivity.MessageCenterActivity;

final class MessageCenterClickListener implements View.OnClickListener {
    final BjMainActivity activity;

    MessageCenterClickListener(BjMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.rightLayout.setClickable(false);
        Intent intent = new Intent(activity, MessageCenterActivity.class);
        activity.startActivityForResult(intent, 0);
        activity.rightLayout.setClickable(true);
    }
}
