package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.util.AppState;

/**
 * Reports the menu click, then opens the process screen with the "menu" extra set to true.
 */
final class BizMenuClickListener implements View.OnClickListener {
	final MyBizOrderedActivity activity;

	BizMenuClickListener(MyBizOrderedActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		BjApplication.sendMessageAlt(ProductCodes.code511721Alt);

		// The tag must be a ServiceItem; BizState is set before startActivity so the new screen
		// sees it.
		AppState.BizState = (ServiceItem) v.getTag();
		// Rows of the ordered list are ordered businesses, though AlreadyOrderedRequest leaves
		// isOrder 0; with isOrder 1 MyBizProcActivity opens the unsubscribe screens of its
		// special-cased codes.
		AppState.BizState.isOrder = 1;
		BjApplication.procOpened = true;
		Intent inintent = new Intent(this.activity, MyBizProcActivity.class);
		inintent.putExtra("menu", true);
		this.activity.startActivity(inintent);
	}
}
