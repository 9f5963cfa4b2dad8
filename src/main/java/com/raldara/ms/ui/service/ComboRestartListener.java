/*
 * Click handler that starts a new MyComboActivity without extras and then reports
 * ProductCodes.code20902; unlike ComboListClickListener, it sets no showlist extra.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

final class ComboRestartListener implements View.OnClickListener {
	final MyComboActivity activity;

	ComboRestartListener(MyComboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MyComboActivity.class);
		activity.startActivity(intent);
		BjApplication.sendMessageAlt(ProductCodes.code20902);
	}
}
