/*
 * Click handler that opens MyBillActivity from the fragment's hostActivity, with no extras.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

final class BillOpenClickListener implements View.OnClickListener {
	final MyMobileFragment holder;

	BillOpenClickListener(MyMobileFragment holder) {
		this.holder=holder;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(this.holder.hostActivity,MyBillActivity.class);
		this.holder.startActivity(intent);
	}
}
