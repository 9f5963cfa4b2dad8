/*
 * Opens FlowQueryActivity from the older flow screen with the extra currtab = 1 and reports
 * code41202 first; FlowUsageDetailClickListener does the same with currtab 0 and code41201.
 */
package com.raldara.ms.ui.flow;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

class FlowPackageDetailClickListener implements View.OnClickListener {
	FlowPackageDetailClickListener(FlowActivityDeprecated a) { activity = a; }
	
	FlowActivityDeprecated activity;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.activity, FlowQueryActivity.class);
		intent.putExtra("currtab", 1);
		BjApplication.sendMessageAlt(ProductCodes.code41202);
		activity.activity.startActivity(intent);
	}
}
