/*
 * Click handler that opens WebActivity with no extras, then reports ProductCodes.code512017 and a
 * button-click tracking event named "CZJF". Navigation starts before either report is sent.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.entity.ProductCodes;

import java.util.HashMap;

final class ChargeFeeClickListener implements View.OnClickListener {
	final BillHistoryFragment fragment;

	ChargeFeeClickListener(BillHistoryFragment fragment) {
		this.fragment=fragment ;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(this.fragment.getActivity(), WebActivity.class);
		this.fragment.startActivity(intent);
		BjApplication.sendMessageAlt(ProductCodes.code512017);
		HashMap<String,String> ext=new HashMap<String,String>();
		ext.put(WebtrendsTracker.paramEvent, "CZJF");
		WebtrendsTracker.trackButtonClick(ext);
	}
}
