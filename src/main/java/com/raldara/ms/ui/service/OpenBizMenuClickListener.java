/*
 * Opens MyBizProcActivity for the business in the clicked view's tag. Before starting the
 * activity, it marks the item with isOrder 1, publishes it in the static AppState.BizState and
 * adds a true menu extra.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.util.AppState;

final class OpenBizMenuClickListener implements View.OnClickListener {
	final BusinessListFragment fragment;

	OpenBizMenuClickListener(BusinessListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ServiceItem item = (ServiceItem) v.getTag();
		// Rows of the ordered lists are ordered businesses (see BizMenuClickListener).
		item.isOrder = 1;
		AppState.BizState = item;
		Intent intent = new Intent(fragment.activity, MyBizProcActivity.class);
		// Compared with OpenBizProcClickListener, this extra and the isOrder flag are the only
		// differences in what is passed on.
		intent.putExtra("menu", true);
		fragment.activity.startActivity(intent);
	}
}
