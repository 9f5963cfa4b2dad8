/*
 * Forwards each click with its view to FlowActivityDeprecated.onItemClick, the same handler that
 * DeprecatedClickListener calls.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

final class DeprecatedRefreshClickListener implements View.OnClickListener {
	final FlowActivityDeprecated owner;

	DeprecatedRefreshClickListener(FlowActivityDeprecated activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View view) {
		owner.onItemClick(view);
	}
}
