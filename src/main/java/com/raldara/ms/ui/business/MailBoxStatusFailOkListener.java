package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Holds the MailBoxUnsubscribeCallback it was made for. A click has no effect.
 */
final class MailBoxStatusFailOkListener implements android.view.View.OnClickListener
{

    MailBoxStatusFailOkListener(MailBoxUnsubscribeCallback mailboxunsubscribecallback)
    {
        this.owner = mailboxunsubscribecallback;
    }

    public void onClick(View view)
    {
    }

    final MailBoxUnsubscribeCallback owner;
}
