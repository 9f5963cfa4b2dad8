/*
 * Confirm-button listener for the ringback tone notice from PopNaviClickListener; it keeps a
 * reference to that listener, and its click runs no code.
 */
package com.chinamobile.contacts.im.call.view;

import android.view.View;

final class RingToneNoticeOkListener implements View.OnClickListener
{
    final com.chinamobile.contacts.im.call.view.PopNaviClickListener outer;

    RingToneNoticeOkListener(com.chinamobile.contacts.im.call.view.PopNaviClickListener listener)
    {
        outer = listener;
    }

    public void onClick(View view)
    {
    }
}
