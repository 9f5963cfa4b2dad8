/*
 * Click handler that starts MyComboActivity again with the extra showlist set to false, reporting
 * ProductCodes.code512611 before the launch and code20902 after it.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

final class ComboListClickListener implements View.OnClickListener {
	final MyComboActivity activity;

	ComboListClickListener(MyComboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BjApplication.sendMessageAlt(ProductCodes.code512611);
		// The new MyComboActivity is started on top; this handler does not finish the current one.
		Intent intent = new Intent(activity, MyComboActivity.class);

		intent.putExtra("showlist", false);
		activity.startActivity(intent);
		BjApplication.sendMessageAlt(ProductCodes.code20902);
	}
}
