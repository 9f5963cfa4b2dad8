/*
 * Clears selection on every row in itemViews other than the clicked view v, and leaves the clicked
 * row's state as it is.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

final class SelectOthersListener implements View.OnClickListener {

	final ChangePackageActivity activity;
	SelectOthersListener(ChangePackageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		for (ChangePackageActivity.PackageItemView view : activity.itemViews) {
			if (view != v)
				view.setItemSelected(false);
		}
	}
	
}
