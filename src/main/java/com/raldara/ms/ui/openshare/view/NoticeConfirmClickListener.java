/*
 * Click listener for the confirm button of the notice dialog shown when a result's kind is
 * non-zero; it keeps the handler and changes no state on click.
 */
package com.raldara.ms.ui.openshare.view;

import android.view.View;

final class NoticeConfirmClickListener
    implements android.view.View.OnClickListener
{
	final ContactsLoadHandler loadHandler;

    NoticeConfirmClickListener(ContactsLoadHandler loadHandler)
    {
    	this.loadHandler = loadHandler;
    }

    @Override
    public void onClick(View view)
    {
    }
}
