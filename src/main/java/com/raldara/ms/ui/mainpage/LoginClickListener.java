package com.raldara.ms.ui.mainpage;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.util.PrefUtil;

/** The visitor area's login button: opens the login screen over it. */
final class LoginClickListener implements View.OnClickListener {

    final VisitorPrefectureActivity owner;

    LoginClickListener(VisitorPrefectureActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner, LoginDialogActivity.class);
        intent.putExtra("model", PrefUtil.getString(owner, "sModel"));
        owner.startActivity(intent);
    }
}
