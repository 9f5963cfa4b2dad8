/*
 * Runnable that reapplies the owning flow view's current targetPercent through setTargetPercent.
 */
package com.raldara.ms.ui.modelview;

final class FlowScrollTask implements Runnable {
	final UIFlowView owner;

	FlowScrollTask(UIFlowView outer) {
		owner = outer;
	}

	@Override
	public void run() {
		owner.setTargetPercent(owner.targetPercent);
	}
}
