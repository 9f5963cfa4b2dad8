package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

/**
 * Opens a new MyComboActivity without extras, then logs the click.
 */
final class ComboRestartListener implements View.OnClickListener {
	final MyComboActivity e;

	ComboRestartListener(MyComboActivity activity) {
		e = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(e, MyComboActivity.class);
		e.startActivity(intent);
		BjApplication.sendMessageAlt(ProductCodes.code20902);
	}
}
