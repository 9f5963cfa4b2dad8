/*
 * Runnable that, when run, calls d() on the owning FlowActivityDeprecated's refreshScrollView.
 */
package com.raldara.ms.ui.flow;

final class DeprecatedRefreshRunnable implements Runnable {
	final FlowActivityDeprecated owner;

	DeprecatedRefreshRunnable(FlowActivityDeprecated activity) {
		this.owner = activity;
	}

	@Override
	public void run() {
		owner.refreshScrollView.d();
	}
}
