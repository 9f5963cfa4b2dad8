/*
 * Opens MyComboActivity from the fragment's host with the showlist extra set to 1, then reports
 * code20601 through BjApplication.sendMessageAlt; the report runs as soon as startActivity
 * returns.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

final class ComboListOpenClickListener implements android.view.View.OnClickListener {

	ComboListOpenClickListener(MyMobileFragment myMobileFragment) {
		fragment = myMobileFragment;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(fragment.hostActivity, MyComboActivity.class);
		intent.putExtra("showlist", 1);
		fragment.startActivity(intent);
		BjApplication.sendMessageAlt(ProductCodes.code20601);
	}

	final MyMobileFragment fragment;
}
