/*
 * Passes the reset request's callbacks to the activity's handler: an error posts message -1 with
 * the code in arg1 and the text in obj, and completion posts 100. PasswordResetHandler then
 * handles both on the handler's thread.
 */
package com.raldara.ms.ui.login;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class ResetLoadListener implements HttpService.DataListener {

    final GoTongPasswordResetActivity activity;

    ResetLoadListener(GoTongPasswordResetActivity passwordResetActivity) {
        activity = passwordResetActivity;
    }

    @Override
    public void loadDataError(int i, String s) {
        Message message = activity.handler.obtainMessage();
        message.what = -1;
        message.arg1 = i;
        message.obj = s;
        message.sendToTarget();

    }

    @Override
    public void loadDataFinish() {
        activity.handler.sendEmptyMessage(100);
    }
}
