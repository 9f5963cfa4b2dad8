/*
 * Opens FlowQueryActivity from the older flow screen with the extra currtab = 0 and reports
 * code41201 before the start; the package detail listener differs only in using currtab 1 and
 * code41202.
 */
package com.raldara.ms.ui.flow;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

class FlowUsageDetailClickListener implements View.OnClickListener {
	FlowUsageDetailClickListener(FlowActivityDeprecated a) { activity = a; }
	
	FlowActivityDeprecated activity;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.activity, FlowQueryActivity.class);
		intent.putExtra("currtab", 0);
		BjApplication.sendMessageAlt(ProductCodes.code41201);
		activity.activity.startActivity(intent);
	}
}
