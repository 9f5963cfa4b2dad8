/*
 * Click listener given to the notice dialog shown for a kind 0 result with an empty dateTime; it
 * keeps the handler and changes no state on click.
 */
package com.raldara.ms.ui.openshare.view;

import android.view.View;

final class MisdnsNoticeClickListener
    implements android.view.View.OnClickListener
{
	final ContactsLoadHandler loadHandler;

    MisdnsNoticeClickListener(ContactsLoadHandler loadHandler)
    {
    	this.loadHandler = loadHandler;
    }

    @Override
    public void onClick(View view)
    {
    }
}
