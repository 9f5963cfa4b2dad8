/*
 * Click handler that forwards every click, whatever the view, to the owning detail activity's
 * orderOrUnsubscribe method.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

final class DetailClickListener implements View.OnClickListener {


	final PackagesDetailActivity detailActivity;
	DetailClickListener(PackagesDetailActivity detailActivity) {
		this.detailActivity=detailActivity;
	}

	@Override
	public void onClick(View v) {
		detailActivity.orderOrUnsubscribe();
	}
	
}
