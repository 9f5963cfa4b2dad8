/*
 * Background loop that advances progress one step per second until it reaches 80, signalling the
 * handler after each step to redraw.
 */
package com.raldara.ms.ui.view.new5;

final class ProgressUpdateThread extends Thread {

	final ProgressBarView progressBarView;

	ProgressUpdateThread(ProgressBarView progressBarView) {
		super();
		this.progressBarView = progressBarView;
	}

	public void run() {
		while (progressBarView.progress < 80) {
			progressBarView.progress = progressBarView.generateProgress();
			progressBarView.handler.sendEmptyMessage(0x111);
		}
	}
	
}
