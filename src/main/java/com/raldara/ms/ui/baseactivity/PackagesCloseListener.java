/*
 * A click listener that finishes the PackagesDetailActivity it holds, so tapping its view closes
 * that screen.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

final class PackagesCloseListener implements View.OnClickListener {
	final PackagesDetailActivity activity;
	PackagesCloseListener(final PackagesDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
