/*
 * Decodes camera preview frames on the thread that owns this handler's Looper. A decode message
 * carries the frame bytes, with the width in arg1 and the height in arg2. The frame is rotated,
 * cropped through the activity's buildLuminanceSource and read with MultiFormatReader. The outcome
 * goes to the activity's handler as decode_succeeded, carrying the Result and a bitmap, or as
 * decode_failed. A quit message stops the Looper.
 */
package com.raldara.ms.ui.camera;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.FileLogger;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

final class DecodeHandler extends Handler {
	private static final String TAG = DecodeHandler.class.getSimpleName();

	private final CaptureActivity activity;
	private final MultiFormatReader multiFormatReader;

	DecodeHandler(CaptureActivity activity, Hashtable hints) {
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);

		this.activity = activity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.decode:
			decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case R.id.quit:
			Looper.myLooper().quit();
			break;
		}
	}

	private void decodeFrame(byte[] frame, int width, int height) {
		long start = System.currentTimeMillis();
		Result rawResult = null;

		// Rotate the frame 90 degrees clockwise so portrait scans decode
		byte[] rotatedData = new byte[frame.length];
		// Only the first width*height bytes are moved, and the rest of rotatedData stays zero.
		// Trace with width 4 and height 3: frame[1] (x=1, y=0) lands at 1*3+3-0-1 = 5, which is
		// row 1, column 2 of the new 3-wide image.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotatedData[(x * height + height - y - 1)] = frame[(x + y
						* width)];
			}
		}
		int tmp = width;
		width = height;
		height = tmp;

		PreviewLuminanceSource source = activity.buildLuminanceSource(rotatedData,
				width, height);
		BinaryBitmap bitmap = new BinaryBitmap(
				new HybridBinarizer(source));
		try {
			// A ReaderException means no barcode was found in this frame and leads to
			// decode_failed. The reset clears reader state before the next frame.
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {

		} finally {
			multiFormatReader.reset();
		}

		if (rawResult != null) {
			long end = System.currentTimeMillis();
			FileLogger.debug(TAG, "Found barcode ("
					+ (end - start) + " ms):\n" + rawResult.toString());
			Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			bundle.putParcelable("barcode_bitmap",source.toBitmap());
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message message = Message.obtain(activity.getHandler(), R.id.decode_failed);
			message.sendToTarget();
		}
	}
}
