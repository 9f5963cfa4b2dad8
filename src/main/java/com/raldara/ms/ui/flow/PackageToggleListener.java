/*
 * Toggles the owning FlowQueryPackageView's progressLayout. A visible one becomes GONE with the
 * down arrow; GONE or INVISIBLE becomes VISIBLE with the up arrow.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

import com.raldara.ms.ui.R;

final class PackageToggleListener implements View.OnClickListener {
	final FlowQueryPackageView owner;

	PackageToggleListener(FlowQueryPackageView view) {
		this.owner = view;
	}

	@Override
	public void onClick(View v) {
		if (owner.progressLayout.getVisibility() == View.VISIBLE) {
			owner.arrowButton.setImageResource(R.drawable.flowquerypackagedownbtn);
			owner.progressLayout.setVisibility(View.GONE);
		} else {
			owner.arrowButton.setImageResource(R.drawable.flowquerypackageupbtn);
			owner.progressLayout.setVisibility(View.VISIBLE);
		}
	}
}
