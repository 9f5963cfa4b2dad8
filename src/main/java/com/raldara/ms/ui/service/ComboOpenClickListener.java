/*
 * Click handler that opens MyComboActivity with the extra "showlist" set to 0, then reports
 * ProductCodes.code20901.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

final class ComboOpenClickListener implements View.OnClickListener {
	final MyMobileFragment holder;

	ComboOpenClickListener(MyMobileFragment holder) {
		this.holder=holder;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(this.holder.hostActivity, MyComboActivity.class);
		intent.putExtra("showlist", 0);
		this.holder.startActivity(intent);
		BjApplication.sendMessageAlt(ProductCodes.code20901);
	}
}
