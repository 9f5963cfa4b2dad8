/*
 * Click listener bound to a MailBoxUnsubscribeActivity host that takes no action when its view is
 * clicked.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class MailBoxPlaceholderClickListener implements View.OnClickListener {

    final MailBoxUnsubscribeActivity host;
    MailBoxPlaceholderClickListener(MailBoxUnsubscribeActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }

}
