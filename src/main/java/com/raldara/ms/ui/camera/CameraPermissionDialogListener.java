package com.raldara.ms.ui.camera;

import android.view.View;

import com.raldara.ms.ui.view.DialogUtil;

/**
 * Closes the notice that the camera could not be opened, and the scanner with it.
 */
final class CameraPermissionDialogListener implements View.OnClickListener {
	final CaptureActivity activity;

	CameraPermissionDialogListener(CaptureActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		DialogUtil.dismissCustomDialog();
		activity.finish();
	}
}
