/*
 * Checks the new password and its confirmation before moving on, ignoring rapid repeat clicks. It
 * copies passwordEdit into phoneNumber and passwordVerifyEdit into sessionToken. The checks run in
 * this order: the first is non-empty and 8 to 12 characters long, the second is non-empty, both
 * match, the pattern test passes, and the password does not contain the msisdn. The first failing
 * check shows its tip and stops, and goToMain runs only when all of them pass.
 */
package com.raldara.ms.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;

final class PasswordConfirmClickListener implements
        android.view.View.OnClickListener {
    final WebNextRetrievePasswordActivity activity;

    PasswordConfirmClickListener(
            WebNextRetrievePasswordActivity webNextRetrievePasswordActivity) {
        activity = webNextRetrievePasswordActivity;
    }

    public void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            activity.phoneNumber = activity.passwordEdit.getText()
                    .toString();
            activity.sessionToken = activity.passwordVerifyEdit.getText()
                    .toString();

            FileLogger.info("pwds", "msisdn==" + activity.msisdn);

            if (TextUtils.isEmpty(activity.phoneNumber)) {
                activity.showTip(activity.getResources().getString(
                        R.string.tip_empty_password));
            } else if (activity.passwordEdit.getText().length() < 8
                    || activity.passwordEdit.getText().length() > 12) {
                activity.showTip(activity.getResources().getString(
                        R.string.tip_error_password));
            } else if (TextUtils.isEmpty(activity.sessionToken)) {
                activity.showTip(activity
                        .getResources().getString(
                                R.string.tip_empty_otherpassword));
            } else if (!activity.phoneNumber
                    .equals(activity.sessionToken)) {
                activity.showTip(activity.getResources().getString(
                        R.string.tip_error_twopwd));
                // 密码不能全为字母、全为数字或全为下划线，且只能由8到12位字母、数字、下划线组成
            } else if (activity.phoneNumber
                    .matches("^[a-zA-Z]{8,}")
                    || activity.phoneNumber
                    .matches("^[0-9]{8,}")
                    || activity.phoneNumber
                    .matches("^[_]{8,}")
                    || !activity.phoneNumber
                    .matches("^[0-9a-zA-Z_]{8,12}$")) {
                activity.showTip(activity.getResources().getString(
                        R.string.tip_error_password));
            } else if (activity.phoneNumber
                    .contains(activity.msisdn)) {
                activity.showTip(activity.getResources().getString(
                        R.string.tip_contains_phonenumber));
            } else {
                activity.goToMain();
            }
        }
    }
}
