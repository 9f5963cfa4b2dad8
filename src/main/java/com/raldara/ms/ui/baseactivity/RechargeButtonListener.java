/*
 * Opens NewRechargeActivity on top of this screen when tapped, then sends ProductCodes.code20706
 * through BjApplication.sendMessageAlt. The web screen is not finished, so it stays in the back
 * stack.
 */
package com.raldara.ms.ui.baseactivity;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.service.NewRechargeActivity;

final class RechargeButtonListener implements View.OnClickListener {
	final ReChargeWebActivity activity;
	RechargeButtonListener(final ReChargeWebActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent innerIntent = new Intent(activity, NewRechargeActivity.class);
		activity.startActivity(innerIntent);
		BjApplication.sendMessageAlt(ProductCodes.code20706);
	}

}
