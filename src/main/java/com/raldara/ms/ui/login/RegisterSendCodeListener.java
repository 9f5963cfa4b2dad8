/*
 * Validates the phone number and, when its length is 11, starts a 60-second wait and asks for a
 * code. The button is hidden, the timer text is shown, a new CountdownThread starts, and then
 * requestVerificationCode runs. An empty number or one of any other length only shows a tip and
 * starts nothing.
 */
package com.raldara.ms.ui.login;

import android.view.View;

import com.raldara.ms.ui.R;

/**
 * 获取验证码
 */
final class RegisterSendCodeListener implements View.OnClickListener
{
    final RegisterActivity activity;

    RegisterSendCodeListener(RegisterActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onClick(View view)
    {
        if(activity.phoneEdit.getText().length() == 0)
            activity.showTipDialog(activity.getResources().getString(R.string.tip_enterdnumber));
        else
        if(activity.phoneEdit.getText().length() != 11)
        {
            activity.showTipDialog(activity.getResources().getString(R.string.tip_entervalidnumber));
        } else
        {
            // Set before the text is built, so the first display reads 60 followed by
            // tip_waitforget.
            activity.countdownSeconds = 60;
            activity.getCodeButton.setVisibility(View.GONE);
            activity.timeText.setText((new StringBuilder(String.valueOf(activity.countdownSeconds))).append(activity.getResources().getString(R.string.tip_waitforget)).toString());
            activity.timeText.setVisibility(View.VISIBLE);
            // The inner-class creation binds the thread to this activity, and each valid click
            // starts a new one.
            activity.countdownThread = activity.new CountdownThread();
            activity.countdownThread.start();
            activity.requestVerificationCode();
            return;
        }
    }
}
