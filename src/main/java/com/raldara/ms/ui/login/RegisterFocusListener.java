/*
 * Highlights the registration screen's icon3 while the watched view has focus. Gaining focus sets
 * bg_focus and losing it sets the grey bigbuttongray_off_new, mirroring RegisterCodeFocusListener
 * for another field.
 */
package com.raldara.ms.ui.login;

import android.view.View;

import com.raldara.ms.ui.R;

final class RegisterFocusListener implements View.OnFocusChangeListener
{
    final RegisterActivity activity;

    RegisterFocusListener(RegisterActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus)
        {
            activity.icon3.setImageResource(R.drawable.bg_focus);
            return;
        }
        else
        {
            activity.icon3.setImageResource(R.drawable.bigbuttongray_off_new);
            return;
        }
    }
}
