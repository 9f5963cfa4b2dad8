package com.raldara.ms.ui.login;

import android.view.View;

final class LoginWClickListener
        implements android.view.View.OnClickListener {

    final NextStepClickListener loginView;

    LoginWClickListener(NextStepClickListener nextStepLoginActivity) {
        loginView = nextStepLoginActivity;
    }

    public void onClick(View view) {
    }
}
