package com.raldara.ms.ui.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Passes each preview frame, with the preview's width and height, to the handler that asked for
 * it, once.
 */
final class PreviewFrameCallback implements Camera.PreviewCallback {
	private final CameraConfigManager configManager;
	private final boolean oneShot;
	private Handler handler;
	private int message;

	PreviewFrameCallback(CameraConfigManager configManager, boolean oneShot) {
		this.configManager = configManager;
		this.oneShot = oneShot;
	}

	void setHandler(Handler handler, int message) {
		this.handler = handler;
		this.message = message;
	}

	public void onPreviewFrame(byte[] data, Camera camera) {
		Point resolution = configManager.getCameraResolution();
		if (!oneShot) {
			camera.setPreviewCallback(null);
		}
		if (handler != null) {
			handler.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget();
			handler = null;
		}
	}
}
