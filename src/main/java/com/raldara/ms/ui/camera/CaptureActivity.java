/*
 * Runs a barcode scan screen: it opens the camera onto a SurfaceView, crops preview frames to a
 * centred square and returns decoded text to its caller. The camera opens in onResume when the
 * surface already exists, or in surfaceCreated otherwise. onPause stops decoding and releases the
 * camera, so each resume starts with a fresh one. requestPreviewFrame and requestAutoFocus route
 * camera callbacks to whatever Handler and message code the caller passes. Decode threads call
 * buildLuminanceSource to crop frames and report back through getHandler.
 */
package com.raldara.ms.ui.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;
import com.google.zxing.Result;

import java.util.HashMap;

public class CaptureActivity extends BjBaseActivity implements SurfaceHolder.Callback {
	public static final int sdkVersion = getSdkVersion();
	private boolean hasSurface;
	private Rect framingRect;
	private Rect framingRectInPreview;
	/**
	 * Above SDK 3 each request gets a single frame through a one-shot callback, so
	 * requestPreviewFrame must be called again for every frame. Otherwise a repeating callback is
	 * installed.
	 */
	private boolean useOneShotPreview = sdkVersion > 3;
	private Camera camera;
	private CameraConfigManager cameraManager;
	private PreviewFrameCallback previewCallback;
	private ScanFocusCallback autoFocusCallback = new ScanFocusCallback();

	private String sourceAction = "";
	private CaptureHandler handler = null;

	/**
	 * Does nothing while a camera is open. The permission dialog appears only when Camera.open
	 * itself fails; if a later step throws, camera stays set and the error is only printed.
	 */
	private void openCamera(SurfaceHolder surfaceHolder) {
		if (camera == null) {
			try {
				camera = Camera.open();
				camera.setPreviewDisplay(surfaceHolder);
				cameraManager = new CameraConfigManager(this);
				previewCallback = new PreviewFrameCallback(cameraManager,
						useOneShotPreview);
				cameraManager.initFromCamera(camera);
				cameraManager.applyParameters(camera);
				camera.startPreview();
				if (handler == null) {
					handler = new CaptureHandler(this, null, null);
				}
			} catch (Exception ioe) {
				ioe.printStackTrace();
				if (camera == null) {
					DialogUtil
							.showCustomDialog(
									this,
									"扫一扫",
									"您调用摄像头的系统权限已关闭，请去设置中开启才能扫码。",
									"确定", new CameraPermissionDialogListener(this), null, null);
				}
			}
		}
	}

	private Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			// Computed once and reused for every frame. It needs getFramingRect to be non-null, so
			// the camera must already be open. Example with a 1280x720 camera and a 1080x1920
			// screen: the frame (180,600,900,1320) gives left 180*720/1080=120, right 600, top
			// 600*1280/1920=400 and bottom 880. Multiplying before dividing keeps integer
			// precision.
			Rect rect = new Rect(getFramingRect());
			Point cameraResolution = cameraManager.getCameraResolution();
			Point screenResolution = cameraManager.getScreenResolution();

			// Scale the on-screen frame into preview coordinates; the preview axes are swapped
			rect.left = (rect.left * cameraResolution.y / screenResolution.x);
			rect.right = (rect.right * cameraResolution.y / screenResolution.x);
			rect.top = (rect.top * cameraResolution.x / screenResolution.y);
			rect.bottom = (rect.bottom * cameraResolution.x / screenResolution.y);

			framingRectInPreview = rect;
		}
		return this.framingRectInPreview;
	}

	private static int getSdkVersion() {
		try {
			return Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException e) {

		}
		// An unparseable SDK string falls back to 10000, which also makes useOneShotPreview true.
		return 10000;
	}

	public PreviewLuminanceSource buildLuminanceSource(byte[] data, int width,
			int height) {
		Rect rect = getFramingRectInPreview();
		int previewFormat = cameraManager.getPreviewFormat();
		String previewFormatString = cameraManager.getPreviewFormatString();
		PreviewLuminanceSource source = null;
		// Formats 16 and 17, or any other format whose string is "yuv420p", are cropped the same
		// way to the framing rect. Anything else throws.
		switch (previewFormat) {
		case 16:
		case 17:
			source = new PreviewLuminanceSource(data, width, height, rect.left,
					rect.top, rect.width(), rect.height());
			break;

		default:
			if ("yuv420p".equals(previewFormatString)) {
				source = new PreviewLuminanceSource(data, width, height, rect.left,
						rect.top, rect.width(), rect.height());
				break;
			}
			throw new IllegalArgumentException("Unsupported picture format: "
					+ previewFormat + '/' + previewFormatString);
		}
		return source;
	}

	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null) {
			autoFocusCallback.setHandler(handler, message);
			camera.autoFocus(this.autoFocusCallback);
		}
	}

	public void handleDecode(Result rawResult, Bitmap barcode) {
		String res = rawResult.getText();
		// Non-empty text is returned with result code 666 and the screen closes. Empty text only
		// shows a toast. Null text stops the handler and drops it.
		if (res != null) {
			if (!res.equals("")) {
				Intent intent = new Intent();

				intent.putExtra("scan_result", res);

				this.setResult(666, intent);
				finish();
			} else {
				Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (handler != null) {
				handler.stopDecoding();
				handler = null;
			}
		}
	}

	public ViewfinderView getViewfinderView() {
		return (ViewfinderView) findViewById(R.id.surfacefocus);
	}

	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null) {
			previewCallback.setHandler(handler, message);
			if (useOneShotPreview)
				camera.setOneShotPreviewCallback(previewCallback);
			else
				camera.setPreviewCallback(previewCallback);
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public Rect getFramingRect() {
		if (cameraManager != null) {
			Point screenResolution = cameraManager.getScreenResolution();
			// The frame is always 720x720 centred on the screen, so 1080x1920 gives
			// (180,600,900,1320), and a screen narrower than 720 gives negative offsets. The rect
			// is cached after the first success, but null is returned until the camera manager and
			// camera exist.
			if (framingRect == null) {
				if (camera == null) {
					return null;
				}
				int width;
				int height;
				width = 720;
				height = 720;

				int leftOffset = (screenResolution.x - width) / 2;
				int topOffset = (screenResolution.y - height) / 2;
				framingRect = new Rect(leftOffset, topOffset, leftOffset
						+ width, topOffset + height);
				FileLogger.debug("CaptureActivity",
						"Calculated framing rect: " + framingRect);
			}
			return framingRect;
		}
		return null;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String front = getIntent().getStringExtra("subtitle");
		if (TextUtils.isEmpty(front)) {
			setTitle("扫一扫", false);
		} else {
			setTitle(front, false);
		}
		addContentView(getLayoutInflater().inflate(R.layout.camera, null));

		hasSurface = false;

		camera = null;

		TextView txtCode = (TextView) findViewById(R.id.tv_text);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) txtCode
				.getLayoutParams();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Places the hint text above the 720-high frame. With height 1920 and text size 40, the
		// top margin is (1920-720)/2-40-50 = 510.
		int height = wm.getDefaultDisplay().getHeight();
		lp.setMargins(0, (int) ((height - 720) / 2 - txtCode.getTextSize()) - 50, 0, 0);		

		if (!TextUtils.isEmpty(getIntent().getAction())) {
			sourceAction = getIntent().getAction();
		}
		HashMap l = new HashMap();
		l.put(WebtrendsTracker.paramEvent, "SYS");
		WebtrendsTracker.trackButtonClick(l);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
		// Both are set to null so that openCamera, which skips when camera is set, opens a fresh
		// camera on resume.
		if (handler != null) {
			handler.stopDecoding();
			handler = null;
		}

		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surface);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();

		// If the surface is not ready yet, opening waits for surfaceCreated through the registered
		// callback.
		if (hasSurface) {
			openCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

}
