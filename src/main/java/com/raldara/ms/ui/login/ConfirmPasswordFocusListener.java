/*
 * Focus handler for a RegisterCompleteActivity's pwdEdit area. Gaining focus makes pwdEdit
 * focusable, shows the focus drawable on leftIcon and gives pwdLabel the first colour. Losing
 * focus restores the gray drawable and the second colour, and leaves pwdEdit focusable.
 */
package com.raldara.ms.ui.login;

import android.graphics.Color;
import android.view.View;

import com.raldara.ms.ui.R;

final class ConfirmPasswordFocusListener implements View.OnFocusChangeListener{
    
    final RegisterCompleteActivity activity;
    
    ConfirmPasswordFocusListener(RegisterCompleteActivity owner)
    {
        activity = owner;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            activity.pwdEdit.setFocusable(true);
            activity.leftIcon.setImageResource(R.drawable.bg_focus);
            activity.pwdLabel.setTextColor(Color.parseColor("#778599"));
        }
        else
        {
            activity.leftIcon.setImageResource(R.drawable.bigbuttongray_off_new);
            activity.pwdLabel.setTextColor(Color.parseColor("#eeeeee"));
        }
    }
}
