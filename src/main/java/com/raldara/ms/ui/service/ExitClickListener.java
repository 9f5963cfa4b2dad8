/*
 * Clears the exchange activity's handler field before finishing it, so code reading that field
 * afterwards finds null.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class ExitClickListener implements android.view.View.OnClickListener {

	final VipExchangeActivity activity;
	
	@Override
	public void onClick(View v) {
		activity.handler = null;
		activity.finish();
	}
	
	ExitClickListener(VipExchangeActivity exchangeActivity) {
		activity = exchangeActivity;
	}
}
