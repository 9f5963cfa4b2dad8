/*
 * Closes the password screen from the failure dialog. It then reports a tracking click with the
 * XGMM name and the value 27.
 */
package com.raldara.ms.ui.setup;

import android.view.View;

import java.util.HashMap;

import com.raldara.ms.ui.util.WebtrendsTracker;

final class PasswordExitSecondClickListener implements View.OnClickListener
{
	final WebCustomPasswordHandler owner;
	PasswordExitSecondClickListener(WebCustomPasswordHandler owner){
		this.owner = owner;
	}
	public void onClick(View v) {
		owner.activity.finish();
		
		// Tracking still runs after finish(), because finish() only schedules the closing.
		HashMap<String, String> dataList = new HashMap<String, String>();
		dataList.put(WebtrendsTracker.paramSiN, "XGMM");
		dataList.put(WebtrendsTracker.paramSiX, "27");
		WebtrendsTracker.trackButtonClick(dataList);
	}
}
