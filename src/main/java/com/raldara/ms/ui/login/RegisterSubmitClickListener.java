/*
 * Validates both password fields of a RegisterCompleteActivity before calling submitPassword. The
 * checks run in order, and the first failure shows its tip and returns, so one click shows at most
 * one tip.
 */
package com.raldara.ms.ui.login;

import android.view.View;

import com.raldara.ms.ui.R;

final class RegisterSubmitClickListener implements View.OnClickListener{
        
        final RegisterCompleteActivity activity;
        
        RegisterSubmitClickListener(RegisterCompleteActivity owner)
        {
            activity = owner;
        }
        
        @Override
        public void onClick(View v)
        {
            if (activity.pwdEdit.getText().length() == 0)
            {
                
                activity.showTipDialog(activity.getResources().getString(R.string.tip_empty_password));
                
                return;
            }
            // Length must be 6 to 12 inclusive: 5 or 13 characters fail, 6 and 12 pass. The
            // confirm field needs no length check because it must equal this one.
            if (activity.pwdEdit.getText().length() < 6
                || activity.pwdEdit.getText().length() > 12)
            {
                
                activity.showTipDialog(activity.getResources().getString(R.string.tip_error_password));
                
                return;
            }
            if (activity.otherPwdEdit.getText().length() == 0)
            {
                activity.showTipDialog(activity.getResources().getString(R.string.tip_empty_otherpassword));
                
                return;
            }
            if (!activity.pwdEdit.getText()
                .toString()
                .equals(activity.otherPwdEdit.getText().toString()))
            {
                activity.showTipDialog(activity.getResources().getString(R.string.tip_error_twopwd));
                return;
            }
            
            activity.submitPassword();
        }
        
}
