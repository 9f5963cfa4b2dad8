/*
 * Runnable that sends an empty message to the SvrCirProgress handler, so each tick runs on that
 * handler's thread.
 */
package com.raldara.ms.ui.view;

final class CirProgressTicker implements Runnable {
    final SvrCirProgress progress;

    CirProgressTicker(SvrCirProgress progress) {
        this.progress = progress;
    }
    
	@Override
	public void run() {
		progress.handler.sendEmptyMessage(0);
	}
}
