/*
 * Runnable that restarts the owning chart's animation towards its current ratio.
 */
package com.raldara.ms.ui.modelview;

final class CircleChartTask implements Runnable {
	final UICircleChart owner;

	CircleChartTask(UICircleChart outer) {
		owner = outer;
	}

	@Override
	public void run() {
		owner.animateTo(owner.ratio);
	}
}
