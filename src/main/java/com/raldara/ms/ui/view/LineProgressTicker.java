/*
 * Runnable whose run sends an empty message to the LineProgress handler, which triggers one
 * animation step there.
 */
package com.raldara.ms.ui.view;

final class LineProgressTicker implements Runnable {
    final LineProgress progress;

    LineProgressTicker(LineProgress progress) {
        this.progress = progress;
    }
    
	@Override
	public void run() {
		progress.handler.sendEmptyMessage(0);
	}
}
