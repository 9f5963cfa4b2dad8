/*
 * Dispatches the numeric result codes posted for BjMainActivity, where a negative code marks a
 * failed load and the matching positive code a finished one. A finished notice or message load
 * leads to a further sync only when the loaded data's selected field is 0. Flow-reminder results
 * set warnState. Other codes refresh user info, open the stored goto target, or show a first-login
 * dialog.
 */
package com.raldara.ms.ui;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.GoToActivityUtils;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.view.DialogUtil;

final class MainActivityHandler extends Handler {
    final BjMainActivity activity;

    MainActivityHandler(BjMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // These are the codes QueryTabLoadListener posts; neither success nor failure needs
            // any action here.
            case -1115:
            case 1115:
                break;

            case -1114:
                BjApplication.warnState = -1;
                break;

            case -1112:
                activity.updateMessageBadge(-1);
                break;

            case -1111:
                BjApplication.errorFlag = true;
                break;

            case 1111:
                // Only a selected value of 0 goes on to sync emergency messages. Any other value
                // sets errorFlag, the same as the -1111 error does.
                if (BjApplication.noticeData.selected == 0) {
                    activity.syncEmergencyMessages();
                } else {
                    BjApplication.errorFlag = true;
                }
                break;

            case 1112:
                // In the same way, message history syncs only when selected is 0. Otherwise the
                // badge is updated with -1, as on the -1112 error.
                if (BjApplication.messageData.selected == 0) {
                    activity.syncMessageHistory();
                } else {
                    activity.updateMessageBadge(-1);
                }
                break;

            case 1114:
                if (AppState.flowRemindHolder.index == 0) {
                    // warnState becomes 1 on success and -1 on any failure, including the -1114
                    // error path.
                    BjApplication.warnState = 1;
                } else {
                    BjApplication.warnState = -1;
                }
                break;

            case 1116:
                activity.refreshUserInfo(true);
                break;

            case 1117:
                GoToActivityUtils.goTo(activity, AppState.gotoTarget, 0, "", true);
                // gotoPending is cleared only after goTo has been called with the stored target.
                AppState.gotoPending = false;
                break;

            case 1118:
                // The flag is written before the dialog appears, so it is set whether or not the
                // user taps the button. dismissAll first closes any open dialogs so this one shows
                // alone.
                UserPrefs.putInt(activity, "dynfirstlogin", 1);
                DialogUtil.dismissAll();
                DialogUtil.showDialog(
                        activity,
                        "登录提示",
                        BjApplication.getResString(R.string.tip_msmsafetycontent),
                        BjApplication.getResString(R.string.tip_setting),
                        new PasswordRetrieveClickListener(this),
                        null,
                        null, null, false, false);
                break;

            default:
                // Any code not listed here goes to Handler's default handling.
                super.handleMessage(msg);
                break;
        }
    }
}
