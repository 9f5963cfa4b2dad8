/*
 * Handles results of the reset submission on the handler's thread. Message 100 means the request
 * finished, and -1 means it failed. Either way the loading dialog is dismissed first. On 100, a
 * resetInfo.code of 0 opens a dialog whose confirm button runs FinishClickListener, while any
 * other code, and every failure, shows resetInfo.message as a short toast.
 */
package com.raldara.ms.ui.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.view.DialogUtil;

final class PasswordResetHandler extends Handler {

    final GoTongPasswordResetActivity activity;

    PasswordResetHandler(GoTongPasswordResetActivity passwordResetActivity) {
        activity = passwordResetActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            //提交成功
            case 100:
                DialogUtil.dismissLoading();


                // Only code 0 counts as success; every other code, negative or positive, takes the
                // toast branch.
                if (0 == activity.resetInfo.code) {
                    DialogUtil
                            .showDialog(
                                    activity,
                                    activity.getResources().getString(
                                            R.string.tip_tishi),
                                    BjApplication
                                            .orDefaultMsg(activity.resetInfo.message),
                                    activity.getResources().getString(
                                            R.string.tip_confirm),
                                    new FinishClickListener(this), null,
                                    null);
                } else {
                    Toast.makeText(activity,
                            activity.resetInfo.message, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            //提交失败
            case -1:
                DialogUtil.dismissLoading();

                Toast.makeText(activity,
                        activity.resetInfo.message, Toast.LENGTH_SHORT)
                        .show();
                break;
            default:
                break;
        }
    }
}
