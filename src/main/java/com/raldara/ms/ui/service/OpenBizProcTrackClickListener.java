/*
 * Opens a business from a row owned by a ServiceAdapter, using the adapter's activity to start
 * MyBizProcActivity, and then reports a button-click event to WebtrendsTracker.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class OpenBizProcTrackClickListener implements View.OnClickListener {
	final ServiceAdapter holder;

	OpenBizProcTrackClickListener(ServiceAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		ServiceItem item = (ServiceItem) v.getTag();
		AppState.BizState = item;
		Intent intent = new Intent(holder.activity, MyBizProcActivity.class);
		holder.activity.startActivity(intent);
		HashMap map = new HashMap<String, String>();
		// The event name is a fixed prefix followed by the item's bizCode, read back from
		// AppState.BizState, which was just set to this item.
		map.put(WebtrendsTracker.paramEvent, "YW_MFTYY_KTYYW_" + AppState.BizState.bizCode);
		WebtrendsTracker.trackButtonClick(map);
	}
}
