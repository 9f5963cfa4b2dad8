/*
 * Submits the identity-check password reset. It shows a loading dialog, then builds a
 * ResetPwdService bound to the activity's resetInfo and dataCallback. It sends msisdn,
 * validateCode and brand together with the current text of nameView and identifyCardView.
 */
package com.raldara.ms.ui.login;

import android.view.View;

import com.raldara.ms.ui.request.ResetPwdService;
import com.raldara.ms.ui.view.DialogUtil;

final class ResetSubmitClickListener implements
        android.view.View.OnClickListener {

    final GoTongPasswordResetActivity activity;

    ResetSubmitClickListener(GoTongPasswordResetActivity passwordResetActivity) {
        activity = passwordResetActivity;
    }

    public void onClick(View view) {
        DialogUtil
                .showLoading(activity,
                        null, null);
        // A new service is built per click; nothing here dismisses the loading dialog, which
        // PasswordResetHandler does on message 100 or -1.
        ResetPwdService resetPwdService = new ResetPwdService(
                activity,
                activity.resetInfo,
                activity.dataCallback);
        resetPwdService
                .resetPassword(
                        activity.msisdn,
                        activity.validateCode,
                        activity.brand,
                        activity.nameView
                                .getText()
                                .toString(),
                        activity.identifyCardView
                                .getText()
                                .toString());
    }
}
