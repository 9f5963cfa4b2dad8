/*
 * Click handler that toggles the section's expanded flag before calling updateView, so the view
 * reflects the new state.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class ToggleExpandClickListener implements View.OnClickListener {
	final ComboSection holder;

	ToggleExpandClickListener(ComboSection holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		this.holder.expanded = !this.holder.expanded;
		this.holder.updateView();
	}
}
