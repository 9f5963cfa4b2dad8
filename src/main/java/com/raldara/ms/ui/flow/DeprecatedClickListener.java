/*
 * Click listener that forwards every click, with the clicked view, to the owning
 * FlowActivityDeprecated's onItemClick.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

final class DeprecatedClickListener implements View.OnClickListener {
	final FlowActivityDeprecated owner;

	DeprecatedClickListener(FlowActivityDeprecated activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View view) {
		owner.onItemClick(view);
	}
}
