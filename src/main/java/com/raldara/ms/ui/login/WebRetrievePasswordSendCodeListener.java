/*
 * Handles the retrieval screen's get-code button. After dropping rapid repeat clicks, it reports
 * an analytics click with code 22 before any validation, so rejected attempts are counted too. An
 * empty number, or one whose length is not 11, shows an alert. A valid length starts the 60-second
 * wait and a new CountdownThread.
 */
package com.raldara.ms.ui.login;

import android.view.View;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class WebRetrievePasswordSendCodeListener implements View.OnClickListener {
    final WebRetrievePasswordActivity activity;

    WebRetrievePasswordSendCodeListener(WebRetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            // The page name follows the flag, 1 giving TYMMDL and 2 giving SZMM; any other flag
            // sends an empty map.
            HashMap hashMap = new HashMap();
            if (activity.flag == 1) {
                hashMap.put(WebtrendsTracker.paramSiN, "TYMMDL");
                hashMap.put(WebtrendsTracker.paramSiX, "22");
            } else if (activity.flag == 2) {
                hashMap.put(WebtrendsTracker.paramSiN, "SZMM");
                hashMap.put(WebtrendsTracker.paramSiX, "22");
            }
            WebtrendsTracker.trackButtonClick(hashMap);

            if (activity.phoneEdit.getText().length() == 0) // 没输入
            {
                DialogUtil.showAlertDialog(activity, activity.getResources().getString(R.string.tip_tishi), "您未输入手机号码",
                        activity.getResources().getString(R.string.tip_confirm), new SendCodeEmptyPhoneClickListener(this), null,
                        null);
            } else if (activity.phoneEdit.getText().length() != 11) {
                DialogUtil.showAlertDialog(activity, activity.getResources().getString(R.string.tip_tishi), "您输入的手机号码格式有误",
                        activity.getResources().getString(R.string.tip_confirm), new SendCodeBadPhoneClickListener(this), null,
                        null);
            } else {
                // Focus moves to the code field before the wait begins.
                activity.randomPwdEdit.requestFocus();
                // Set before the text is built, so the first display reads 60 followed by
                // tip_waitforget.
                activity.countdown = 60;
                // The button hides while the countdown shows.
                activity.getPwdButton.setVisibility(View.GONE);
                activity.countdownView.setText((new StringBuilder()).append(activity.countdown).append(
                        activity.getResources().getString(R.string.tip_waitforget)).toString());
                activity.countdownView.setVisibility(View.VISIBLE);
                // Each valid click creates a new thread bound to this activity and keeps it in
                // timerThread before starting it.
                activity.timerThread = activity.new CountdownThread();
                activity.timerThread.start();
                activity.getStatusBarHeight();
            }
        }
    }
}
