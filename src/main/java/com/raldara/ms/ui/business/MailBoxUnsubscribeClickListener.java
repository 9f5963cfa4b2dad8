package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Click listener whose onClick does nothing; it holds the activity reference only.
 */
final class MailBoxUnsubscribeClickListener implements View.OnClickListener {
    final MailBoxUnsubscribeActivity activity;

    MailBoxUnsubscribeClickListener(MailBoxUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
