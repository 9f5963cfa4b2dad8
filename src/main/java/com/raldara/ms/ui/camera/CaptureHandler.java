package com.raldara.ms.ui.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldara.ms.ui.R;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.Vector;

/**
 * Runs the scan on the activity's thread: asks the camera for frames and focus, hands each frame
 * to a DecodeHandler on its own thread, and gives the first result to the activity.
 */
final class CaptureHandler extends Handler {
	private static final int AUTO_FOCUS = 1;
	private final CaptureActivity activity;
	private Handler decodeHandler;
	private boolean running = true;

	CaptureHandler(CaptureActivity activity, Vector decodeFormats, String characterSet) {
		this.activity = activity;
		Hashtable hints = new Hashtable();
		if (decodeFormats != null) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		startDecodeThread(hints);
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == AUTO_FOCUS) {
			activity.requestAutoFocus(this, AUTO_FOCUS);
		} else if (message.what == R.id.decode_succeeded) {
			running = false;
			Bitmap barcode = message.getData() == null ? null : (Bitmap) message.getData().getParcelable("barcode_bitmap");
			activity.handleDecode((Result) message.obj, barcode);
		} else if (message.what == R.id.decode_failed) {
			activity.requestPreviewFrame(decodeHandler, R.id.decode);
		}
	}

	/** The DecodeHandler is made on the decode thread, so that R.id.quit ends that thread's looper. */
	private void startDecodeThread(final Hashtable hints) {
		final CountDownLatch ready = new CountDownLatch(1);
		new Thread("decode") {
			@Override
			public void run() {
				Looper.prepare();
				decodeHandler = new DecodeHandler(activity, hints);
				ready.countDown();
				Looper.loop();
			}
		}.start();
		try {
			ready.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void restartPreviewAndDecode() {
		activity.requestPreviewFrame(decodeHandler, R.id.decode);
		activity.requestAutoFocus(this, AUTO_FOCUS);
		activity.getViewfinderView().clearResultBitmap();
	}

	void stopDecoding() {
		running = false;
		Message.obtain(decodeHandler, R.id.quit).sendToTarget();
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
		removeMessages(AUTO_FOCUS);
	}
}
