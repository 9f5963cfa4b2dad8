/*
 * On click, starts LoginDialogActivity from RegistedPwdActivity with two extras.
 */
package com.raldara.ms.ui.login;

import android.content.Intent;
import android.view.View;

/**
 * 登录按钮的点击监听器
 */
final class OpenLoginDialogClickListener implements View.OnClickListener {
    final RegistedPwdActivity activity;

    OpenLoginDialogClickListener(RegistedPwdActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginDialogActivity.class);
        // model is a String extra and cometype is an int extra, so the receiver must read each
        // with the matching getter.
        intent.putExtra("model", "0");
        intent.putExtra("cometype", 0);
        activity.startActivity(intent);
    }
}
