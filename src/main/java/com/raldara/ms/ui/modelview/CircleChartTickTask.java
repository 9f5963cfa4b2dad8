/*
 * Runnable that sends an empty message with what 0 to the owning chart's handler on each run.
 */
package com.raldara.ms.ui.modelview;

final class CircleChartTickTask implements Runnable {
	final UICircleChart owner;

	CircleChartTickTask(UICircleChart outer) {
		owner = outer;
	}

	@Override
	public void run() {
		owner.handler.sendEmptyMessage(0);
	}
}
