package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Holds the MailBoxUnsubscribeCallback it was made for. A click has no effect.
 */
final class MailBoxSummaryErrorOkListener implements android.view.View.OnClickListener
{

    MailBoxSummaryErrorOkListener(MailBoxUnsubscribeCallback mailboxunsubscribecallback)
    {
        this.owner = mailboxunsubscribecallback;
    }

    public void onClick(View view)
    {
    }

    final MailBoxUnsubscribeCallback owner;
}
