/*
 * Handles the click that logs in right after a password reset. It turns automatic login off,
 * empties the remembered password and marks first data loading. It then starts a service-password
 * login through a new LoginManager and records two Webtrends click events.
 */
package com.raldara.ms.ui.login;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class AutoLoginClickListener implements android.view.View.OnClickListener {

    final WebNextRetrievePasswordActivity activity;

    AutoLoginClickListener(
            WebNextRetrievePasswordActivity webNextRetrievePasswordActivity) {
        activity = webNextRetrievePasswordActivity;
    }

    public void onClick(View view) {
        // Both preferences are reset before the login starts, so the login below uses only the
        // values passed to serviceLogin.
        UserPrefs.putBoolean(activity, "isautologin", false);
        UserPrefs.putString(activity.getApplicationContext(),
                "rememberpwd", "");
        BjApplication.setFirstDataLoading(true);
        // A new LoginManager is built on every click and keeps activity.resultHandler as its
        // handler, replacing any manager the activity held before.
        activity.loginManager = new LoginManager(activity,
                activity.resultHandler);
        DialogUtil
                .showLoading(activity,
                        null, null);
        // phoneNumber holds the new password that PasswordConfirmClickListener read from
        // passwordEdit, so this logs in with the msisdn and that password.
        activity.loginManager.serviceLogin(activity.msisdn,
                activity.phoneNumber);
        HashMap<String, String> parms = new HashMap<String, String>();
        parms.put(WebtrendsTracker.paramSiN, "DLY_DL");
        parms.put(WebtrendsTracker.paramSiX, "20");
        WebtrendsTracker.trackButtonClick(parms);
		/*
		 * 获取webtrends参数
		 */
        HashMap<String, String> parmss = new HashMap<String, String>();
        // Only flag 1 or 2 fills the second map; any other flag sends an empty map to
        // trackButtonClick.
        if (activity.flag == 1) {
            parmss.put(WebtrendsTracker.paramSiN, "TYMMDL");
            parmss.put(WebtrendsTracker.paramSiX, "25");
        } else if (activity.flag == 2) {
            parmss.put(WebtrendsTracker.paramSiN, "SZMM");
            parmss.put(WebtrendsTracker.paramSiX, "25");
        }
        WebtrendsTracker.trackButtonClick(parmss);

    }
}
