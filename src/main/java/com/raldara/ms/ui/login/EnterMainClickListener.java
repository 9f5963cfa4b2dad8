/*
 * Handles the click that leaves the retrieve-password flow for the main screen. It records a
 * Webtrends click tagged by the activity's flag, sets all application flags and starts
 * BjMainActivity. Finally it finishes and clears any login, register and retrieve activities kept
 * in BjApplication.
 */
package com.raldara.ms.ui.login;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class EnterMainClickListener implements android.view.View.OnClickListener {

    final WebNextRetrievePasswordActivity activity;

    EnterMainClickListener(
            WebNextRetrievePasswordActivity webNextRetrievePasswordActivity) {
        activity = webNextRetrievePasswordActivity;
    }

    public void onClick(View view) {
		/*
		 * 获取webtrends参数
		 */
        HashMap<String, String> parms = new HashMap<String, String>();
        // Flag 1 or 2 picks the tag and both use the value 27; any other flag sends an empty map.
        if (activity.flag == 1) {
            parms.put(WebtrendsTracker.paramSiN, "TYMMDL");
            parms.put(WebtrendsTracker.paramSiX, "27");
        } else if (activity.flag == 2) {
            parms.put(WebtrendsTracker.paramSiN, "SZMM");
            parms.put(WebtrendsTracker.paramSiX, "27");
        }
        WebtrendsTracker.trackButtonClick(parms);
        BjApplication.setAllFlags(true);
        Intent intent = new Intent(activity,
                BjMainActivity.class);
        // The main activity is started before the older screens are finished.
        activity.startActivity(intent);
        // Each static reference is set to null after finish, so a later click skips it instead of
        // finishing the same activity again.
        if (BjApplication.loginActivity != null) {
            BjApplication.loginActivity.finish();
            BjApplication.loginActivity = null;
        }
        if (BjApplication.registerActivity != null) {
            BjApplication.registerActivity.finish();
            BjApplication.registerActivity = null;
        }

        if (BjApplication.retrieveActivity != null) {
            BjApplication.retrieveActivity.finish();
            BjApplication.retrieveActivity = null;

        }
    }
}
