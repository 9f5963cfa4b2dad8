package com.raldara.ms.ui.openshare.view;

import android.view.View;

final class NoticeConfirmClickListener
    implements android.view.View.OnClickListener
{
	final ContactsLoadHandler contactsloadhandler;

    NoticeConfirmClickListener(ContactsLoadHandler contactsloadhandler)
    {
    	this.contactsloadhandler = contactsloadhandler;
    }

    /**
     * The confirm button does nothing more than dismiss the dialog.
     */
    @Override
    public void onClick(View view)
    {
    }
}
