/*
 * Acts on the registration requests' results on the handler's thread. Codes 100 and -100 come from
 * the code request and 101 and -101 from the code check. Every case reads its data from fields the
 * activity holds, randomCodeEntity or loginMessage, rather than from the message. Only the check
 * cases dismiss the progress dialog.
 */
package com.raldara.ms.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.view.DialogUtil;

final class RegisterMessageHandler extends Handler {
    final RegisterActivity activity;

    RegisterMessageHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        // A failed check shows a fixed verification-error tip and ignores the server's text.
        case -101:
            DialogUtil.dismissProgress();
            activity.showTipDialog(activity.getResources().getString(R.string.tip_verification_error));
            return;

        case 100:
            // An id of 0 produces no dialog; any other id shows the server message, since the
            // countdown is already running.
            if (activity.randomCodeEntity.id != 0) {
                activity.showTipDialog(BjApplication.orDefaultMsg(activity.randomCodeEntity.message));
            }
            return;

        case 101:
            DialogUtil.dismissProgress();
            // Code 0 opens RegisterCompleteActivity and passes loginMessage.detail, the typed
            // number and the screen title as extras under the keys shown.
            if (activity.loginMessage.code == 0) {
                String code = activity.loginMessage.detail;
                Intent intent = new Intent();
                intent.setClass(activity, RegisterCompleteActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("misdn", activity.phoneEdit.getText().toString());
                intent.putExtra("title", activity.title);
                activity.startActivity(intent);
            } else {
                // Any nonzero code gets the same fixed tip as a failed request.
                activity.showTipDialog(activity.getResources().getString(R.string.tip_verification_error));
            }
            return;

        case -100:
            // The error text is taken from randomCodeEntity, not from message.obj.
            activity.showTipDialog(BjApplication.orDefaultMsg(activity.randomCodeEntity.message));
            return;
        }
    }
}
