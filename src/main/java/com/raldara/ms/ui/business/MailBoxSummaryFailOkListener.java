package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Holds the MailBoxUnsubscribeCallback it was made for. A click has no effect.
 */
final class MailBoxSummaryFailOkListener implements android.view.View.OnClickListener
{

    MailBoxSummaryFailOkListener(MailBoxUnsubscribeCallback mailboxunsubscribecallback)
    {
        this.owner = mailboxunsubscribecallback;
    }

    public void onClick(View v)
    {
    }

    final MailBoxUnsubscribeCallback owner;
}
