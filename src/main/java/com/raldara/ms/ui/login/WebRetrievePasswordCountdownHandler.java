/*
 * Redraws the retrieval screen's countdown on the handler's thread. Message 0 shows the current
 * countdown value followed by the waiting text, and any other code hides the timer and shows
 * getPwdButton again.
 */
package com.raldara.ms.ui.login;

import android.view.View;
import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.R;

final class WebRetrievePasswordCountdownHandler extends Handler {
    final WebRetrievePasswordActivity activity;

    WebRetrievePasswordCountdownHandler(WebRetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // The count is read when the message is handled; a countdown of 30 shows "30" plus
        // tip_waitforget.
        if (message.what == 0) {
            activity.countdownView.setText((new StringBuilder()).append(activity.countdown).append(
                    activity.getResources().getString(R.string.tip_waitforget)).toString());
            return;
        } else {
            activity.countdownView.setVisibility(View.GONE);
            activity.getPwdButton.setVisibility(View.VISIBLE);
            return;
        }
    }
}
