/*
 * Focus handler for the otherPwdEdit side of a RegisterCompleteActivity. Gaining focus makes
 * otherPwdEdit focusable, shows the focus drawable on rightIcon and gives otherPwdLabel the first
 * colour. Losing focus makes otherPwdEdit unfocusable again and restores the gray drawable and the
 * second colour.
 */
package com.raldara.ms.ui.login;

import android.graphics.Color;
import android.view.View;

import com.raldara.ms.ui.R;

final class PasswordFocusListener implements View.OnFocusChangeListener{
    
    final RegisterCompleteActivity activity;
    
    PasswordFocusListener(RegisterCompleteActivity owner)
    {
        activity = owner;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            activity.otherPwdEdit.setFocusable(true);
            activity.rightIcon.setImageResource(R.drawable.bg_focus);
            activity.otherPwdLabel.setTextColor(Color.parseColor("#778599"));
        }
        else
        {
            activity.otherPwdEdit.setFocusable(false);
            activity.rightIcon.setImageResource(R.drawable.bigbuttongray_off_new);
            activity.otherPwdLabel.setTextColor(Color.parseColor("#eeeeee"));
        }
    }
}
