package com.raldara.ms.ui.login;

import android.view.View;

final class LoginWSecondClickListener implements
        android.view.View.OnClickListener {

    final NextStepClickListener loginView;

    LoginWSecondClickListener(NextStepClickListener nextStepLoginActivity) {
        loginView = nextStepLoginActivity;
    }

    public void onClick(View view) {
    }
}
