/*
 * Runnable that sends an empty message with what 0 to the owning flow view's animHandler.
 */
package com.raldara.ms.ui.modelview;

final class FlowTickTask implements Runnable {
	final UIFlowView owner;

	FlowTickTask(UIFlowView outer) {
		owner = outer;
	}

	@Override
	public void run() {
		owner.animHandler.sendEmptyMessage(0);
	}
}
