/*
 * Click listener that keeps a reference to the mail box activity and takes no action when clicked.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class MailBoxRequestProgressListener implements View.OnClickListener {
    final MailBoxUnsubscribeActivity activity;

    MailBoxRequestProgressListener(MailBoxUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
