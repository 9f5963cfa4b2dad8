/*
 * Starts MyBizProcActivity for the service item in the clicked view's tag. The intent carries no
 * extras, so the item reaches the activity only through the static AppState.BizState, which is set
 * before startActivity.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.util.AppState;

final class OpenBizProcClickListener implements View.OnClickListener {
	final BusinessListFragment fragment;

	OpenBizProcClickListener(BusinessListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ServiceItem item = (ServiceItem) v.getTag();
		AppState.BizState = item;
		Intent intent = new Intent(fragment.activity, MyBizProcActivity.class);
		fragment.activity.startActivity(intent);
	}
}
