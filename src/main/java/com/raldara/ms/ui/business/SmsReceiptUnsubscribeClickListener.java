/*
 * Click handler that passes the bizCode of the page activity's selectedProduct to loadProducts,
 * then reports a click with value 24 under the activity's bizCode.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * Unsubscribes the selected product and reports the click.
 */
final class SmsReceiptUnsubscribeClickListener implements View.OnClickListener {
	final SmsReceiptSelectClickListener page;

	SmsReceiptUnsubscribeClickListener(SmsReceiptSelectClickListener page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// selectedProduct must be set before the click; if loadProducts throws, no report is sent.
		page.activity.loadProducts(
				page.activity.selectedProduct.bizCode);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put(WebtrendsTracker.paramSiN, page.activity.bizCode);
		params.put(WebtrendsTracker.paramSiX, "24");
		WebtrendsTracker.trackButtonClick(params);
	}

}
