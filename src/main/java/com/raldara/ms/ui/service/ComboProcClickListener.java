/*
 * Click handler for a business item. It reads the ServiceItem from the clicked view's tag, stores
 * it in the shared AppState.BizState, opens MyBizProcActivity with "order" true, and tracks an
 * event named from the item's bizCode.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.ServiceItem;

import java.util.HashMap;

final class ComboProcClickListener implements View.OnClickListener {
	final MyBizFreeFragment owner;
	ComboProcClickListener(MyBizFreeFragment owner) {
		this.owner=owner;
	}
	@Override
	public void onClick(View v) {
		BjApplication.sendMessageAlt(ProductCodes.code512212);
		// The tag must be a ServiceItem; it is kept in the shared static before the activity
		// starts, and it is reused below for tracking.
		AppState.BizState = (ServiceItem) v.getTag();
		Intent intent = new Intent(this.owner.activity,MyBizProcActivity.class);
		intent.putExtra("order", true);
		this.owner.activity.startActivity(intent);
		
		HashMap<String, String> ext = new HashMap<String, String>();
		// For example, bizCode "X" gives the event "YW_MFTYY_YTYYW_X"; a null tag fails here with
		// NullPointerException.
		ext.put(WebtrendsTracker.paramEvent, "YW_MFTYY_YTYYW_"+AppState.BizState.bizCode);
		WebtrendsTracker.trackButtonClick(ext);
	}
}
