/*
 * Toggles a package row's selection on tap, pushes the new state to the view, then forwards the
 * click to the row's externalClickListener if it has one.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

final class ItemCheckListener implements View.OnClickListener {
	final ChangePackageActivity.PackageItemView itemData;
	final ChangePackageActivity activity;
	
	ItemCheckListener(ChangePackageActivity.PackageItemView itemView, ChangePackageActivity activity) {
		this.itemData = itemView;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		itemData.selected = !itemData.selected;
		itemData.setItemSelected(itemData.selected);
		// The forward comes after the toggle, so that listener sees the updated state.
		if (itemData.externalClickListener != null) {
			itemData.externalClickListener.onClick(v);
		}

	}
}
