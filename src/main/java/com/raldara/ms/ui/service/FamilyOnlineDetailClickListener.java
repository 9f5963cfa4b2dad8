/*
 * Click handler that copies seven fields of the shared BjApplication.familyInfo into intent
 * extras, opens NewAndFamilyActivity, and then reports ProductCodes.code22101.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.service.new5.NewAndFamilyActivity;

final class FamilyOnlineDetailClickListener implements View.OnClickListener {
	final AndFamilyOnlineActivity activity;

	FamilyOnlineDetailClickListener(AndFamilyOnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		Intent intent = new Intent();

		// The extra keys, such as "subcount" and "isorder188", must match what the receiving
		// activity reads. The values are read at click time, so they reflect the current
		// familyInfo.
		intent.putExtra("subcount", BjApplication.familyInfo.subCount);
		intent.putExtra("subscribe_status", BjApplication.familyInfo.subscribeStatus);
		intent.putExtra("status", BjApplication.familyInfo.status);
		intent.putExtra("isorder188", BjApplication.familyInfo.isOrder188);
		intent.putExtra("isorderFlow100", BjApplication.familyInfo.isOrderFlow100);
		intent.putExtra("bizcode", BjApplication.familyInfo.bizCode);
		intent.putExtra("detailurl", BjApplication.familyInfo.detailUrl);
		intent.setClass(this.activity, NewAndFamilyActivity.class);
		this.activity.startActivity(intent);
		BjApplication.sendMessageAlt(ProductCodes.code22101);
	}
}
