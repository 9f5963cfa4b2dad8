/*
 * Confirm-button listener for the colour print notice that PopNaviClickListener shows; it keeps a
 * reference to that listener, and its click handler runs no code.
 */
package com.chinamobile.contacts.im.call.view;

import android.view.View;

final class ColorPrintNoticeOkListener implements View.OnClickListener
{
    final com.chinamobile.contacts.im.call.view.PopNaviClickListener outer;

    ColorPrintNoticeOkListener(com.chinamobile.contacts.im.call.view.PopNaviClickListener listener)
    {
        outer = listener;
    }

    public void onClick(View view)
    {
    }
}
