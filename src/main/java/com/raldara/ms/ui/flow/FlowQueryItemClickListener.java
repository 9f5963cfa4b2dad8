/*
 * Handles a tap on a usage item. It records a product code and a tracking event, then looks up the
 * setting group for the item. If a group is found it opens a FlowQueryUseDialog for it; otherwise
 * it starts a pull refresh.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class FlowQueryItemClickListener implements View.OnClickListener {
	final FlowQueryUseActivity activity;

	FlowQueryItemClickListener(FlowQueryUseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//icon click
		BjApplication.recordProductCode(ProductCodes.code514711);

		//webtrends
		HashMap<String, String> session = new HashMap<String, String>();
		session.put(WebtrendsTracker.paramEvent, "LLCX");
		WebtrendsTracker.trackButtonClick(session);

		// The cast assumes this listener is attached only to FlowUseItemView instances. Any other
		// view throws ClassCastException.
		FlowUseItemView item = (FlowUseItemView) v;
		// The item's count is the key passed to findTypeById. The result is stored on the
		// activity, so it stays there after the click.
		activity.settingGroup = activity.findTypeById(item.count);

		if (activity.settingGroup != null) {
			new FlowQueryUseDialog(activity, R.style.NoTitleDialog, activity.settingGroup).show();
		} else {
			// A null group means the data is not available yet, so refreshing the scroll view
			// starts a reload instead of showing the dialog.
			activity.pullRefreshScroll.setRefreshing(true);
		}
	}
}
