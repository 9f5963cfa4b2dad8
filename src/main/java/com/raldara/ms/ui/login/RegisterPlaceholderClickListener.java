/*
 * Click listener whose onClick does nothing; it only holds the registration screen it was built
 * with.
 */
package com.raldara.ms.ui.login;

import android.view.View;

final class RegisterPlaceholderClickListener implements View.OnClickListener
{
    final RegisterActivity activity;

    RegisterPlaceholderClickListener(RegisterActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onClick(View view)
    {
    }
}
