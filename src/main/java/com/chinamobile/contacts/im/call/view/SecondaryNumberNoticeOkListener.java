/*
 * Confirm-button listener for the secondary number notice that PopNaviClickListener shows; it
 * keeps a reference to that listener, and its click handler runs no code.
 */
package com.chinamobile.contacts.im.call.view;

import android.view.View;

final class SecondaryNumberNoticeOkListener implements View.OnClickListener
{
    final com.chinamobile.contacts.im.call.view.PopNaviClickListener outer;

    SecondaryNumberNoticeOkListener(com.chinamobile.contacts.im.call.view.PopNaviClickListener listener)
    {
        outer = listener;
    }

    public void onClick(View view)
    {
    }
}
