/*
 * Validates the registration form before submitting. Tips appear in this order: both fields empty,
 * then each empty field, then length rules. submitRegister is reached only with a 6-character code
 * and an 11-character number.
 */
package com.raldara.ms.ui.login;

import android.view.View;

import com.raldara.ms.ui.R;

final class RegisterNextListener implements View.OnClickListener
{
    final RegisterActivity activity;

    RegisterNextListener(RegisterActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onClick(View view)
    {
        // The case with both fields empty returns at once with the number tip.
        if(activity.verificationCodeEdit.getText().length() == 0 && activity.phoneEdit.getText().length() == 0)
        {
            activity.showTipDialog(activity.getResources().getString(R.string.tip_empty_number));
            return;
        }
        if(activity.verificationCodeEdit.getText().length() == 0)
            activity.showTipDialog(activity.getResources().getString(R.string.tip_empty_verificationcode));
        else
        if(activity.phoneEdit.getText().length() == 0)
            activity.showTipDialog(activity.getResources().getString(R.string.tip_empty_number));
        // When both lengths are wrong the number error is shown; a 5-character code with a
        // 10-digit number gives tip_error_number.
        if(activity.verificationCodeEdit.getText().length() != 6 && activity.phoneEdit.getText().length() != 11)
        {
            activity.showTipDialog(activity.getResources().getString(R.string.tip_error_number));
            return;
        }
        // A 5-character code with an 11-digit number stops here with tip_error_verificationcode.
        if(activity.verificationCodeEdit.getText().length() != 6)
        {
            activity.showTipDialog(activity.getResources().getString(R.string.tip_error_verificationcode));
            return;
        }
        if(activity.phoneEdit.getText().length() != 11)
        {
            activity.showTipDialog(activity.getResources().getString(R.string.tip_error_number));
            return;
        } else
        {
            activity.submitRegister();
            return;
        }
    }
}
