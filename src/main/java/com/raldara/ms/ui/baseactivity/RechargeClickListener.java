/*
 * Opens the recharge screen from the web activity, then records a click under
 * ProductCodes.code20706 through the application's message sender.
 */
package com.raldara.ms.ui.baseactivity;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.service.NewRechargeActivity;

final class RechargeClickListener implements View.OnClickListener
{
	final WebActivity activity;
	
	RechargeClickListener(WebActivity act)
	{
		activity = act;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent(activity, NewRechargeActivity.class);
		activity.startActivity(intent);
		BjApplication.msgSender.addClick(ProductCodes.code20706);
	}
}
