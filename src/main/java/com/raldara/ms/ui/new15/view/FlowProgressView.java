/*
 * Draws a circular gauge: a background image, a red-yellow-green arc whose length follows
 * progress, the number inside with an "M" unit, and two values below the circle. setFlowInfo
 * converts a FlowInfo into text fields and a target percentage, then posts a task after one
 * second. startAnimation resets progress to 100 and posts a runnable through its own handler.
 * onDraw stores the circle and value areas it just drew, and onTouch tests the next press against
 * them.
 */
package com.raldara.ms.ui.new15.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.config.model.FlowInfo;
import com.raldara.ms.ui.util.DensityUtil;

public class FlowProgressView extends View implements View.OnTouchListener {
	/**
	 * progress is the value currently drawn, 0 to 100; targetProgress is where it is meant to
	 * settle.
	 */
	private float maxProgress = 100;
	float targetProgress = 99;
	float progress = maxProgress;
	private float startProgress = 0;

	public int colorBlue;
	public int colorGreen;
	public int colorYellow;
	public int colorRed;
	public int colorDarkBlue;

	public String leftValue = "--";
	public String rightValue = "--";
	public String displayText = "--";
	public String rawValue = "--";
	
	public FlowInfo flowInfo;

	Bitmap scaledBitmap;
	Bitmap bigBitmap;
	/**
	 * Divisor chosen in onDraw when the image is larger than the view; every dp size in onDraw is
	 * divided by it.
	 */
	int scale = 1;
	float scaleFactor = 1.0f;

	Runnable progressRunnable;
	Handler progressHandler;

	// touching
	Point leftPoint;
	Point centerPoint;
	Point rightPoint;
	Rect leftRect;
	Rect bigRect;
	Rect rightRect;
	float smallRadius;
	float bigRadius;
	/**
	 * 0 means no area was pressed, 1 the circle, 2 the left value and 3 the right value; it is set
	 * on each press.
	 */
	public int touchedIndex;

	private int mode = 0;

	public FlowProgressView(Context context) {
		super(context);
		initResources();
	}

	public FlowProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	private void initResources() {
		progressRunnable = new ProgressRunnable(this);
		progressHandler = new ProgressHandler(this);
		colorBlue = Color.parseColor("#42afed");
		colorGreen = Color.parseColor("#9cd401");
		colorYellow = Color.parseColor("#fdc400");
		colorRed = Color.parseColor("#f11852");
		colorDarkBlue = Color.parseColor("#2b729a");
		bigBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bigquan);
		this.setOnTouchListener(this);
	}

	/**
	 * Every run restarts from full 100, and the runnable is first posted after 10 ms.
	 */
	public void startAnimation(float toprogress) {
		this.targetProgress = toprogress;
		progress = 100;
		progressHandler.postDelayed(progressRunnable, 10);

	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setFlowInfo(final FlowInfo flowInfo) {
		// A null argument is ignored.
		if (flowInfo!=null) {
			this.flowInfo = flowInfo;
			this.leftValue = "" + flowInfo.leftValue;
			this.displayText = "" + flowInfo.used;
			this.rightValue = "" + flowInfo.rightValue;
			this.rawValue = "" + flowInfo.total;	
			// e.g. 30 used of a 120 total gives 25; a zero used or zero total gives 0, which also
			// avoids dividing by zero.
			if (flowInfo.used != 0 && flowInfo.total != 0) {
				targetProgress = (float) (flowInfo.used * 1.0 / flowInfo.total * 100);
			} else {
				targetProgress = 0;
			}
			postDelayed(new FlowInfoTask(this), 1000);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int w = this.getWidth();
		int h = this.getHeight();

		int sW = bigBitmap.getWidth();
		int sH = bigBitmap.getHeight();

		// The image is shrunk at most once, because a non-null scaledBitmap skips later passes.
		// Divisors 2 to 4 are tried and the first that makes both sides fit wins; e.g. a 600×600
		// image in a 250×250 view fails at 300 and fits at 200, giving scale 3. If none fits,
		// scale ends at 4.
		if (sH > h || sW > w) {
			if (scaledBitmap == null) {
				scale = 1;
				for (int i = 2; i < 5; ++i) {
					if (sW / i < w && sH / i < h) {
						scale = i;
						break;
					}
					scale = i;
				}
				bigBitmap = bigBitmap;
				bigBitmap = Bitmap.createScaledBitmap(bigBitmap, sW / scale, sH
						/ scale, true);
				scaledBitmap = bigBitmap;
			}
		}
		sW = bigBitmap.getWidth();
		sH = bigBitmap.getHeight();

		Paint p2 = new Paint();
		p2.setAntiAlias(true);
		// Offsets that centre the image in the view.
		int plusW = (w - sW) / 2;
		int plusH = (h - sH) / 2;
		canvas.drawBitmap(bigBitmap, plusW, plusH, p2);

		// Integer division applies here: with scale 3, 70 dp becomes 23 dp and 8 dp becomes 2 dp.
		int circleRadius = DensityUtil.dpToPx(this.getContext(), 70 / scale);
		int centWidth = w / 2;
		int centHeight = h / 2;

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeCap(Paint.Cap.ROUND);
		int grassSize = DensityUtil.dpToPx(this.getContext(), 8 / scale);

		p.setStrokeWidth(grassSize);
		RectF rect = new RectF(centWidth - circleRadius, centHeight
				- circleRadius, centWidth + circleRadius, centHeight
				+ circleRadius);

		// Each progress point is 2.7°, so 100 sweeps 270° starting at 135°. Red covers 0–20 (54°),
		// yellow 20–40 (54°) and green the rest, up to 162°; e.g. progress 50 draws 54° red, 54°
		// yellow and 27° green.
		if (progress >= 40) {
			p.setColor(colorRed);
			canvas.drawArc(rect, 135, 54, false, p);
			p.setColor(colorYellow);
			canvas.drawArc(rect, 189, 54, false, p);
			p.setColor(colorGreen);
			canvas.drawArc(rect, 243, (progress - 40f) * 2.7f, false, p);
		} else if (progress >= 20) {
			p.setColor(colorRed);
			canvas.drawArc(rect, 135, 54, false, p);

			p.setColor(colorYellow);
			canvas.drawArc(rect, 189, (progress - 20f) * 2.7f, false, p);
		} else {
			p.setColor(colorRed);
			canvas.drawArc(rect, 135, (progress) * 2.7f, false, p);
		}

		Paint p3 = new Paint();
		p3.setAntiAlias(true);
		p3.setColor(Color.parseColor("#444444"));

		// The text is rebuilt from the total on every frame, and the font size assumes at least
		// three characters.
		displayText = rawValue;
		float digitNum = displayText.length();
		if (digitNum <= 2) {
			digitNum = 3;
		}

		try {
			// While animating, the number shown is total × progress / 100; e.g. a total of 1024 at
			// progress 50 shows 512. A total that is not an integer shows "--".
			int iVal = (int) (Integer.parseInt(displayText) * progress / 100);
			displayText = "" + iVal;
		} catch (Exception e) {
			displayText = "--";
		}

		// Once progress reaches the target and the data has result 0, the exact used value
		// replaces the scaled one.
		if (targetProgress == progress && flowInfo!=null && flowInfo.result == 0) {
			displayText = "" + flowInfo.used;
		}

		// The characters share the circle's diameter; e.g. a 210 px radius with 4 characters gives
		// a 105 px font.
		int fontSize = (int) (circleRadius * 2 / digitNum);
		p3.setTextSize(fontSize);
		p3.setTextAlign(Paint.Align.CENTER);

		p3.setColor(Color.parseColor("#188fd3"));
		canvas.drawText(displayText, centWidth - circleRadius / 8, centHeight
				+ fontSize / 2, p3);

		// draw unit
		p3.setTextAlign(Paint.Align.CENTER);
		p3.setTextSize(circleRadius / 4);
		// The unit is shifted right by one third of the font size per character shown.
		int plusOuitOffset = displayText.length() * fontSize / 3;
		canvas.drawText("M", centWidth + plusOuitOffset, centHeight + fontSize
				/ 2, p3);

		// Draw the values below the circle on the left and right
		int radius = DensityUtil.dpToPx(this.getContext(), 25 / scale);
		int plusWidth = DensityUtil.dpToPx(this.getContext(), 122.5f / scale);
		int plusHeight = DensityUtil.dpToPx(this.getContext(), 55 / scale);

		int centLeftWidth = centWidth - plusWidth;
		int centHeight2 = centHeight + plusHeight;
		int centRightWidth = centWidth + plusWidth;

		Paint p4 = new Paint();
		p4.setAntiAlias(true);
		p4.setTextAlign(Paint.Align.CENTER);

		// Counting at least 2.5 characters keeps short values from filling the whole 25 dp area;
		// the font size is that area's diameter divided by the count.
		float digitL = leftValue.length();
		if (digitL <= 2) {
			digitL = 2.5f;
		}
		p4.setTextSize((int) (radius * 2.0f / digitL));
		p4.setColor(Color.parseColor("#188fd3"));
		canvas.drawText(leftValue, centLeftWidth, centHeight2, p4);

		digitL = rightValue.length();
		if (digitL <= 2) {
			digitL = 2.5f;
		}

		p4.setTextSize((int) (radius * 2.0f / digitL));
		p4.setAntiAlias(true);
		p4.setTextAlign(Paint.Align.CENTER);
		p4.setColor(Color.parseColor("#188fd3"));

		canvas.drawText(rightValue, centRightWidth, centHeight2, p4);

		// saving the geo informaion for touching event;
		centerPoint = new Point(centWidth, centHeight);
		bigRadius = circleRadius;

		leftPoint = new Point(centLeftWidth, centHeight2);
		smallRadius = radius;
		rightPoint = new Point(centRightWidth, centHeight2);

		// onTouch tests presses against these rects, so the hit areas follow the latest drawn
		// layout.
		bigRect = new Rect(centWidth - circleRadius, centHeight - circleRadius,
				centWidth + circleRadius, centHeight + circleRadius);
		leftRect = new Rect(centLeftWidth - radius, centHeight2 - radius,
				centLeftWidth + radius, centHeight2 + radius);
		rightRect = new Rect(centRightWidth - radius, centHeight2 - radius,
				centRightWidth + radius, centHeight2 + radius);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {

		// Only a press is classified, and the index stays until the next press. Returning false
		// leaves the event unconsumed, so the view's own touch handling, click listeners included,
		// still runs.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.bigRect.contains((int) event.getX(), (int) event.getY())) {
				touchedIndex = 1;
			} else if (this.leftRect.contains((int) event.getX(),
					(int) event.getY())) {
				touchedIndex = 2;
			} else if (this.rightRect.contains((int) event.getX(),
					(int) event.getY())) {
				touchedIndex = 3;
			} else {
				touchedIndex = 0;
			}
		}

		return false;
	}

}
