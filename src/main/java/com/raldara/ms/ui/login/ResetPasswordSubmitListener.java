/*
 * Validates the MZonePasswordResetActivity form on click, then either starts
 * ZoneResetPwdService.resetPassword or shows a one-button tip dialog. The checks run in a fixed
 * order: new password not empty, both password fields at least 6 characters, the two equal
 * ignoring case, then all three phone fields filled. Each failure has its own message and confirm
 * listener. Only a full pass shows the loading dialog and sends the request.
 */
package com.raldara.ms.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.request.ZoneResetPwdService;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * 重设密码提交按钮的点击监听器
 */
final class ResetPasswordSubmitListener implements View.OnClickListener {
    final MZonePasswordResetActivity activity;

    ResetPasswordSubmitListener(MZonePasswordResetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        String newPwd = activity.pwd1View.getText().toString();
        String newPwdSec = activity.pwd2View.getText().toString();
        String phone1 = activity.phone1View.getText().toString();
        String phone2 = activity.phone2View.getText().toString();
        String phone3 = activity.phone3View.getText().toString();
        if (!newPwd.isEmpty()) {
            // The emptiness check covers only the first field; an empty second field fails here as
            // too short.
            if (newPwd.length() >= 6 && newPwdSec.length() >= 6) {
                // The comparison ignores case, so "Abcdef" and "abcdef" count as matching and the
                // reset goes ahead.
                if (!newPwd.equalsIgnoreCase(newPwdSec)) {
                    DialogUtil.show(activity, activity.getResources().getString(R.string.tip_tishi), activity.differentMsg,
                            activity.getResources().getString(R.string.tip_confirm), new ResetPwdMismatchClickListener(this), null, null);
                } else {
                    // 新密码不为空，重设密码
                    if (!TextUtils.isEmpty(phone1) && !TextUtils.isEmpty(phone2) && !TextUtils.isEmpty(phone3)) {
                        // Loading shows before the request is sent. The service is built with the
                        // activity's resetInfo, dataCallback and msisdn, and the phone fields are
                        // read again rather than taken from the locals.
                        DialogUtil.showLoading(activity, null, null);
                        ZoneResetPwdService resetService = new ZoneResetPwdService(activity, activity.resetInfo, activity.dataCallback, activity.msisdn);
                        resetService.resetPassword(activity.validateCode, activity.brand,
                                activity.phone1View.getText().toString(), activity.phone2View.getText().toString(),
                                activity.phone3View.getText().toString(), newPwd);
                    } else {
                        DialogUtil.show(activity, activity.getResources().getString(R.string.tip_tishi), activity.getResources().getString(R.string.client_msg_number_empty), activity.getResources().getString(R.string.tip_confirm), new ResetEmptyPhoneClickListener(this), null, null);
                    }
                }
            } else {
                DialogUtil.show(activity, activity.getResources().getString(R.string.tip_tishi), activity.getResources().getString(R.string.tip_passwordmax6), activity.getResources().getString(R.string.tip_confirm), new ResetShortPwdClickListener(this), null, null);
            }
        } else {
            DialogUtil.show(activity, activity.getResources().getString(R.string.tip_tishi), activity.emptyMsg,
                    activity.getResources().getString(R.string.tip_confirm), new ResetEmptyPwdClickListener(this), null, null);
        }
    }
}
