/*
 * Opens the package-change screen from the packages detail screen when the attached view is
 * clicked, using the detail activity as the launching context.
 */
package com.raldara.ms.ui.baseactivity;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.flow.ChangePackageActivity;

/**
 * 打开套餐变更页面的监听
 * 
 */
final class ChangePackageClickListener implements View.OnClickListener {
	final PackagesDetailActivity activity;
	
	ChangePackageClickListener(final PackagesDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.activity, ChangePackageActivity.class);
		this.activity.startActivity(intent);
	}
}
