/*
 * Click handler for the first-login dialog that MainActivityHandler shows for code 1118. It sets
 * "visitorfirstlogin" to 1 and opens WebRetrievePasswordActivity with extra flag 1 through the
 * handler's activity. It then logs the click to Webtrends with the "TYMMDL" and "21" parameters.
 */
package com.raldara.ms.ui;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.login.WebRetrievePasswordActivity;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;
import java.util.Map;

final class PasswordRetrieveClickListener implements View.OnClickListener {
    final MainActivityHandler handler;

    PasswordRetrieveClickListener(MainActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        UserPrefs.putInt(handler.activity, "visitorfirstlogin", 1);
        Intent intent = new Intent();
        intent.putExtra("flag", 1);
        intent.setClass(handler.activity, WebRetrievePasswordActivity.class);
        handler.activity.startActivity(intent);

        Map data = new HashMap();
        data.put(WebtrendsTracker.paramSiN, "TYMMDL");
        data.put(WebtrendsTracker.paramSiX, "21");
        WebtrendsTracker.trackButtonClick(data);
    }
}
