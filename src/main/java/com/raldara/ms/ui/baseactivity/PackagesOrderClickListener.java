/*
 * Chooses between logging in and ordering based on the recommend button's current label. When the
 * label reads "立即登录" (log in now), it opens the login dialog for a result. Otherwise it opens
 * NewAndFamilyActivity with the cached andFamilyInfo fields and records the click.
 */
package com.raldara.ms.ui.baseactivity;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.service.new5.NewAndFamilyActivity;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;
import java.util.Map;

final class PackagesOrderClickListener implements View.OnClickListener {
    final PackagesDetailActivity activity;

    PackagesOrderClickListener(PackagesDetailActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	if (activity.recommendButton.getText().toString().equals("立即登录")) {
	    Intent i = new Intent(activity, LoginDialogActivity.class);
	    i.putExtra("model", 0);
	    i.putExtra("cometype", 0);
	    i.putExtra("tag", "PackagesDetailActivity");
	    // Request code 1 comes back with the login result in the activity's onActivityResult. The
	    // tag extra names the calling screen.
	    activity.startActivityForResult(i, 1);
	} else {
	    Intent intent = new Intent();
	    // All seven extras are read from BjApplication.andFamilyInfo at click time, so that object
	    // must already be filled. The activity's own bizCode is used only for tracking, tagged
	    // with "23".
	    intent.putExtra("status", BjApplication.andFamilyInfo.status);
	    intent.putExtra("mainfree", BjApplication.andFamilyInfo.mainFree);
	    intent.putExtra("subfree", BjApplication.andFamilyInfo.subFree);
	    intent.putExtra("subcount", BjApplication.andFamilyInfo.subCount);
	    intent.putExtra("subscribe_status", BjApplication.andFamilyInfo.subscribeStatus);
	    intent.putExtra("bizcode", BjApplication.andFamilyInfo.bizCode);
	    intent.putExtra("detailurl", BjApplication.andFamilyInfo.detailUrl);
	    intent.setClass(activity, NewAndFamilyActivity.class);
	    activity.startActivity(intent);
	    Map<String, String> params = new HashMap<String, String>();
	    params.put(WebtrendsTracker.paramSiN, activity.bizCode);
	    params.put(WebtrendsTracker.paramSiX, "23");
	    WebtrendsTracker.trackButtonClick(params);
	}
    }
}
