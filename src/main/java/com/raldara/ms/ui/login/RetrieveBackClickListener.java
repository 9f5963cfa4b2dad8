/*
 * Handles the back action on the retrieve-password screen: it records a Webtrends click tagged by
 * the activity's flag and then calls goToMain.
 */
package com.raldara.ms.ui.login;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class RetrieveBackClickListener implements
        android.view.View.OnClickListener {

    final WebNextRetrievePasswordActivity activity;

    RetrieveBackClickListener(
            WebNextRetrievePasswordActivity webNextRetrievePasswordActivity) {
        activity = webNextRetrievePasswordActivity;
    }

    public void onClick(View view) {
		/*
		 * 获取webtrends参数
		 */
        HashMap<String, String> parms = new HashMap<String, String>();
        // Flag 1 or 2 picks the tag with value 26; any other flag sends an empty map, but goToMain
        // still runs.
        if (activity.flag == 1) {
            parms.put(WebtrendsTracker.paramSiN, "TYMMDL");
            parms.put(WebtrendsTracker.paramSiX, "26");
        } else if (activity.flag == 2) {
            parms.put(WebtrendsTracker.paramSiN, "SZMM");
            parms.put(WebtrendsTracker.paramSiX, "26");
        }
        WebtrendsTracker.trackButtonClick(parms);
        activity.goToMain();
    }
}
