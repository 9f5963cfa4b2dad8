/*
 * Redraws the registration countdown on the handler's thread. Message 0 shows the current
 * countdownSeconds followed by the waiting text, and any other code ends the wait by hiding the
 * timer and showing the get-code button again.
 */
package com.raldara.ms.ui.login;

import android.view.View;
import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.R;

/**
 * 第一步倒计时
 *
 */
final class RegisterCountdownHandler extends Handler {
    final RegisterActivity activity;

    RegisterCountdownHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // The seconds are read when the message is handled, not when it is sent; with
        // countdownSeconds at 59 the text is "59" plus tip_waitforget.
        if (message.what == 0) {
            activity.timeText.setText((new StringBuilder()).append(activity.countdownSeconds).append(
                    activity.getResources().getString(R.string.tip_waitforget)).toString());
            return;
        } else {
            activity.timeText.setVisibility(View.GONE);
            activity.getCodeButton.setVisibility(View.VISIBLE);
            return;
        }
    }
}
