/*
 * Draws the scanning overlay over the camera preview, using the framing rect of the hosting
 * CaptureActivity. Each draw shades everything outside the frame. It then shows either a result
 * bitmap, or a border with a pulsing scan line and the candidate points added through
 * addPossibleResultPoint. While no bitmap is set, it schedules a redraw of the frame area every
 * 100 ms, which animates the line and ages the points.
 */
package com.raldara.ms.ui.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public final class ViewfinderView extends View {
	/**
	 * Alpha steps for the scan line; onDraw advances one step per draw and wraps after the eighth.
	 */
	private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192,
			128, 64 };

	private final Paint paint = new Paint();
	private Bitmap resultBitmap;
	private final int maskColor = 1610612736;
	private final int resultColor = -1342177280;
	private final int frameColor = -16777216;
	private final int laserColor = -65536;
	private final int resultPointColor = -1056964864;
	private int scannerAlpha = 0;
	private Collection possibleResultPoints = new HashSet(5);
	private Collection lastPossibleResultPoints;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void clearResultBitmap() {
		resultBitmap = null;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}

	public void onDraw(Canvas canvas) {
		// The context must be a CaptureActivity or the cast throws. Nothing is drawn until a
		// framing rect exists.
		Rect frame = ((CaptureActivity) getContext()).getFramingRect();
		if (frame == null) {
			return;
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Four bands cover the area outside the frame. The +1 offsets count the right and bottom
		// edges as inside the frame, so the bands neither overlap it nor leave a gap.
		canvas.drawRect(0.0F, 0.0F, width, frame.top, paint);
		canvas.drawRect(0.0F, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0.0F, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			paint.setAlpha(255);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {
			paint.setColor(frameColor);
			canvas.drawRect(frame.left, frame.top, frame.right + 1,
					frame.top + 2, paint);
			canvas.drawRect(frame.left, frame.top + 2, frame.left + 2,
					frame.bottom - 1, paint);
			canvas.drawRect(frame.right - 1, frame.top, frame.right + 1,
					frame.bottom - 1, paint);
			canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1,
					frame.bottom + 1, paint);

			paint.setColor(laserColor);
			paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
			scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
			// The line is 3 pixels tall around the vertical centre. For example, top 600 and
			// height 720 put the middle at 960 and the line from 959 to 962.
			int middle = frame.height() / 2 + frame.top;
			canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1,
					middle + 2, paint);

			Collection currentPossible = possibleResultPoints;
			Collection currentLast = lastPossibleResultPoints;
			// Points collected since the last draw are drawn large, then swapped out for a fresh
			// set. On the next draw they reappear small and half-faded, and after that they drop
			// out.
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				possibleResultPoints = new HashSet(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(255);
				paint.setColor(resultPointColor);
				Iterator itor = currentPossible.iterator();
				while (itor.hasNext()) {
					ResultPoint point = (ResultPoint) itor.next();
					canvas.drawCircle(frame.left + point.getX(), frame.top
							+ point.getY(), 6.0F, paint);
				}
			}
			if (currentLast != null) {
				paint.setAlpha(127);
				paint.setColor(resultPointColor);
				Iterator itor = currentLast.iterator();
				while (itor.hasNext()) {
					ResultPoint point = (ResultPoint) itor.next();
					canvas.drawCircle(frame.left + point.getX(), frame.top
							+ point.getY(), 3.0F, paint);
				}
			}

			postInvalidateDelayed(100L, frame.left, frame.top, frame.right,
					frame.bottom);
		}
	}
}
