/*
 * On click, sends ProductCodes.code515411 through BjApplication.sendMessageAlt and only then asks
 * the activity to open its detail page.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

final class ColorRingExitListener implements View.OnClickListener {

	final ColorRingUnsubscribeActivity activity;

	ColorRingExitListener(ColorRingUnsubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BjApplication.sendMessageAlt(ProductCodes.code515411);
		activity.openDetailPage();
	}

}
