package com.raldara.ms.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.MsCoreTestSupport;
import com.raldara.ms.ui.R;

/** The scanner reads a QR code out of a camera preview frame and hands its text back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BjApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class CaptureActivityTest {

	@Test
	public void theScannerDecodesAQrCodeInThePreview() throws Exception {
		String text = "https://mobile.example/recharge?no=13800000001";
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		SurfaceView surface = (SurfaceView) scanner.findViewById(R.id.surface);
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(
				shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
			callback.surfaceCreated(surface.getHolder());
		}
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();

		shadowOf(camera).invokePreviewCallback(frameShowing(text, size.width, size.height));

		MsCoreTestSupport.waitFor(() -> scanner.isFinishing());
		assertEquals(666, shadowOf(scanner).getResultCode());
		assertEquals(text, shadowOf(scanner).getResultIntent().getStringExtra("scan_result"));
	}

	/**
	 * A landscape NV21 frame of a phone held upright: the code sits in the middle of the picture
	 * once the frame is turned a quarter to the right, as the scanner turns it.
	 */
	private static byte[] frameShowing(String text, int width, int height) throws Exception {
		int side = Math.min(width, height) / 2;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] frame = new byte[width * height * 3 / 2];
		java.util.Arrays.fill(frame, 0, width * height, (byte) 255);
		int top = (width - side) / 2;
		int left = (height - side) / 2;
		for (int i = 0; i < side; i++) {
			for (int j = 0; j < side; j++) {
				if (code.get(j, i)) {
					// upright pixel (row top+i, column left+j) comes from x = row, y = height-1-column
					frame[(top + i) + (height - 1 - (left + j)) * width] = 0;
				}
			}
		}
		return frame;
	}
}
