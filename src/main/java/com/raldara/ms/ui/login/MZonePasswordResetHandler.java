/*
 * Turns the outcome of the password-reset request into alert dialogs on the handler's thread. The
 * codes arrive from MZonePasswordResetLoadListener: -1 for a failed request and 100 for a finished
 * one. Both paths dismiss the progress dialog first and read their text from the screen's
 * resetInfo, not from the message, so resetInfo must be filled before the message is handled. The
 * confirm button's listener is what differs between outcomes.
 */
package com.raldara.ms.ui.login;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.view.DialogUtil;

final class MZonePasswordResetHandler extends Handler {
    final MZonePasswordResetActivity activity;

    MZonePasswordResetHandler(MZonePasswordResetActivity mZonePasswordResetActivity) {
        activity = mZonePasswordResetActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Only -1 and 100 are acted on; any other code falls to default and returns with nothing
        // shown.
        switch (message.what) {
        default:
            return;

        case -1:
        {
            DialogUtil.dismissProgress();
            // The error dialog takes its text from resetInfo.message, not from the errorMsg
            // carried in message.obj.
            DialogUtil.showAlertDialog(activity, activity.getResources().getString(R.string.tip_tishi),
                    BjApplication.orDefaultMsg(activity.resetInfo.message),
                    activity.getResources().getString(R.string.tip_confirm), new MZoneResetErrorClickListener(this),
                    null, null);
            return;
        }

        case 100:
            DialogUtil.dismissProgress();
            // count 0 means success and the alert's confirm closes the screen; any other code
            // keeps it open.
            if (activity.resetInfo.count == 0)
            {
                DialogUtil.showAlertDialog(activity, activity.getResources().getString(R.string.tip_tishi),
                        BjApplication.orDefaultMsg(activity.resetInfo.message),
                        activity.getResources().getString(R.string.tip_confirm), new CloseClickListener(this),
                        null, null);
                return;
            } else {
                // A nonzero count gets its own confirm listener, unlike the success path's
                // CloseClickListener.
                DialogUtil.showAlertDialog(activity, activity.getResources().getString(R.string.tip_tishi),
                        BjApplication.orDefaultMsg(activity.resetInfo.message),
                        activity.getResources().getString(R.string.tip_confirm), new MZoneResetRefusedClickListener(this),
                        null, null);
            }
            return;
        }
    }
}
