/*
 * On click, opens WebRetrievePasswordActivity from LoginDialogActivity with the int extra flag set
 * to 1. It then reports the click to WebtrendsTracker with TYMMDL and 21.
 */
package com.raldara.ms.ui.login;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * 打开重置密码网页的点击监听器
 */
final class OpenWebRetrievePasswordClickListener implements View.OnClickListener {
    final LoginDialogActivity activity;

    OpenWebRetrievePasswordClickListener(LoginDialogActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("flag", 1);
        intent.setClass(activity, WebRetrievePasswordActivity.class);
        activity.startActivity(intent);
        // A new tracking map is built for each click and passed straight to trackButtonClick;
        // nothing keeps it afterwards.
        HashMap<String, String> trackerParams = new HashMap<String, String>();
        trackerParams.put(WebtrendsTracker.paramSiN, "TYMMDL");
        trackerParams.put(WebtrendsTracker.paramSiX, "21");
        WebtrendsTracker.trackButtonClick(trackerParams);
    }
}
