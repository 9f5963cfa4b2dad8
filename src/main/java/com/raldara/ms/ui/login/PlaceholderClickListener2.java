package com.raldara.ms.ui.login;

import android.view.View;

/**
 * Click listener with no action.
 */
final class PlaceholderClickListener2 implements android.view.View.OnClickListener
{
    final RequestCodeClickListener owner;

    PlaceholderClickListener2(RequestCodeClickListener iconcodeclicklistener)
    {
        owner = iconcodeclicklistener;
    }

    @Override
    public void onClick(View view)
    {
    }
}
