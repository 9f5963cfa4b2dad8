/*
 * Highlights the registration screen's icon2 while the watched view has focus. Gaining focus sets
 * bg_focus and losing it sets the grey bigbuttongray_off_new, so each call leaves exactly one of
 * the two images.
 */
package com.raldara.ms.ui.login;

import android.view.View;

import com.raldara.ms.ui.R;

final class RegisterCodeFocusListener implements View.OnFocusChangeListener
{
    final RegisterActivity activity;

    RegisterCodeFocusListener(RegisterActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus)
        {
            activity.icon2.setImageResource(R.drawable.bg_focus);
            return;
        }
        else
        {
            activity.icon2.setImageResource(R.drawable.bigbuttongray_off_new);
            return;
        }
    }
}
