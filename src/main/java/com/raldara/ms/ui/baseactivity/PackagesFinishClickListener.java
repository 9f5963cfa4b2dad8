/*
 * Closes the packages detail screen when the attached view is clicked, by finishing the activity
 * it was built with.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

/**
 * 点击时结束当前页面的监听
 * 
 */
final class PackagesFinishClickListener implements View.OnClickListener {
	final PackagesDetailActivity activity;
	
	PackagesFinishClickListener(final PackagesDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.finish();
	}
}
