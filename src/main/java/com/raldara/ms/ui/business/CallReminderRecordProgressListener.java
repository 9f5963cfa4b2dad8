package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Click listener that does nothing; it only holds the activity.
 */
final class CallReminderRecordProgressListener implements View.OnClickListener {
    final CallReminderUnsubscribeActivity activity;

    CallReminderRecordProgressListener(CallReminderUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
