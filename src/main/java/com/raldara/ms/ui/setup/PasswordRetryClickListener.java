/*
 * Retries the password change from the response-failure dialog by calling submitChange. It then
 * records a tracking click with the XGMM name and the value 26.
 */
package com.raldara.ms.ui.setup;

import android.view.View;

import java.util.HashMap;

import com.raldara.ms.ui.util.WebtrendsTracker;

final class PasswordRetryClickListener implements View.OnClickListener
{
	final WebCustomPasswordHandler owner;
	PasswordRetryClickListener(WebCustomPasswordHandler owner){
		this.owner = owner;
	}
	public void onClick(View v) {
		owner.activity.submitChange();
		
		// Value 26 marks retry clicks; the exit listeners send 27 instead.
		HashMap<String, String> dataList = new HashMap<String, String>();
		dataList.put(WebtrendsTracker.paramSiN, "XGMM");
		dataList.put(WebtrendsTracker.paramSiX, "26");
		WebtrendsTracker.trackButtonClick(dataList);
	}
}
