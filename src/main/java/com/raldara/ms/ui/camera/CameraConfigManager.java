package com.raldara.ms.ui.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

/**
 * Reads the screen size and the camera's preview size and format, and sets the preview up in
 * portrait.
 */
final class CameraConfigManager {
	private final Context context;
	private Point screenResolution;
	private Point cameraResolution;
	private int previewFormat;
	private String previewFormatString;

	CameraConfigManager(Context context) {
		this.context = context;
	}

	void initFromCamera(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		previewFormat = parameters.getPreviewFormat();
		previewFormatString = parameters.get("preview-format");
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenResolution = new Point(display.getWidth(), display.getHeight());
		// The preview is landscape: the supported size nearest the screen with its axes swapped.
		Camera.Size best = parameters.getPreviewSize();
		if (parameters.getSupportedPreviewSizes() != null) {
			int bestDiff = Integer.MAX_VALUE;
			for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
				int diff = Math.abs(size.width - screenResolution.y) + Math.abs(size.height - screenResolution.x);
				if (diff < bestDiff) {
					bestDiff = diff;
					best = size;
				}
			}
		}
		cameraResolution = new Point(best.width, best.height);
	}

	void applyParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		camera.setParameters(parameters);
		camera.setDisplayOrientation(90);
	}

	Point getCameraResolution() {
		return cameraResolution;
	}

	Point getScreenResolution() {
		return screenResolution;
	}

	int getPreviewFormat() {
		return previewFormat;
	}

	String getPreviewFormatString() {
		return previewFormatString;
	}
}
