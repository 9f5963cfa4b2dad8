/*
 * Click listener whose onClick does nothing; it only keeps the RequestCodeClickListener it was
 * created with in owner.
 */
package com.raldara.ms.ui.login;

import android.view.View;

final class RequestCodeBadPhoneClickListener implements android.view.View.OnClickListener
{
    final RequestCodeClickListener owner;

    RequestCodeBadPhoneClickListener(RequestCodeClickListener iconcodeclicklistener)
    {
        owner = iconcodeclicklistener;
    }

    @Override
    public void onClick(View view)
    {
    }
}
