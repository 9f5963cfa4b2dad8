package com.raldara.ms.ui.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Asks the handler for the next focus a while after each focus ends, so the camera keeps focusing
 * while it scans.
 */
final class ScanFocusCallback implements Camera.AutoFocusCallback {
	private static final long FOCUS_INTERVAL_MS = 1500L;
	private Handler handler;
	private int message;

	void setHandler(Handler handler, int message) {
		this.handler = handler;
		this.message = message;
	}

	public void onAutoFocus(boolean success, Camera camera) {
		if (handler != null) {
			handler.sendMessageDelayed(handler.obtainMessage(message, success), FOCUS_INTERVAL_MS);
			handler = null;
		}
	}
}
