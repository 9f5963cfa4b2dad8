/*
 * Draws a ring-shaped progress view: a track circle in trackColor, a coloured arc that starts at
 * the bottom (90 degrees) and sweeps clockwise in proportion to displayProgress over max, a dot at
 * the end of the arc, and a one- or two-line label in the middle. The arc, dot and label share one
 * colour, chosen by comparing the displayed percentage with the two thresholds. setProgress stores
 * the target and, when animated is true, resets displayProgress to max and posts animationTask on
 * the handler; otherwise displayProgress jumps straight to progress. Call setMax before
 * setProgress, because setMax resets displayProgress to max and the clamp uses the current max.
 */
package com.raldara.ms.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.raldara.ms.ui.util.DensityUtil;

/**
 * 圆环进度条，中间显示文字，弧线末端绘制圆点
 */
public class SvrCirProgress extends View {

	private Paint paint;

	/**
	 * This value is used both as the paint size in pixels and, through dpToPx, to scale the
	 * label's vertical offsets.
	 */
	private int textSize = 30;

	private String text = "";

	private String highColor = "#7fb416";

	/**
	 * 中等颜色
	 */
	private String midColor = "#ff9c28";

	private String lowColor = "#ff4b8b";

	private String trackColor = "#8c8c8c";

	private int strokeWidth = 10;

	/**
	 * These are percentage boundaries for the colour: 50 or more uses highColor, 20 to 49 uses
	 * midColor, and below 20 uses lowColor.
	 */
	private int highThreshold = 50;

	private int lowThreshold = 20;

	/**
	 * handler that posts the animation ticker
	 */
	Handler handler = null;

	Runnable animationTask = null;

	float animationStep = 1.0f;

	int animationDelay = 10;

	private int max = 100;

	int progress = 0;

	/**
	 * This is the value actually drawn, and it can differ from progress. max is declared above it,
	 * so it starts at 100 and a new view shows a full ring until setProgress runs.
	 */
	float displayProgress = max;

	private boolean animated = true;

	int ringPadding = 10;

	public SvrCirProgress(Context context) {
		super(context);
		init();
	}

	public SvrCirProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Both constructors call init, so paint, handler and animationTask are set before any draw or
	 * setProgress call.
	 */
	private void init() {
		paint = new Paint();
		animationTask = new CirProgressTicker(this);
		handler = new CirProgressHandler(this);
	}

	/**
	 * Used only for the label offsets and for the extra radius of the end dot.
	 */
	private int dpToPx(int dp) {
		return DensityUtil.dip2px(getContext(), dp);
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		// Resets the displayed value to the new max, so the ring shows full until the next
		// setProgress.
		this.max = max;
		displayProgress = max;
	}

	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped; for example, 150 with max 100 becomes 100.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			if (animated) {
				// The step is max divided by 360, which is one degree of arc in progress units; a
				// max of 100 gives about 0.278.
				animationStep = (float) ((float) max / 360.0);
				displayProgress = max;

				// The animation starts from a full ring each time, whatever was shown before, and
				// animationTask is scheduled 100 ms later.
				handler.postDelayed(animationTask, 100);

			} else {
				displayProgress = progress;
			}
			// postInvalidate requests a redraw from any thread, unlike invalidate.
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int w = this.getWidth();		int h = this.getHeight();
		// The radius comes from the width alone and leaves strokeWidth of room on each side; for
		// example, a width of 200 and a stroke of 10 give 90.
		int radius = w / 2 - strokeWidth;
		// An integer percentage is used only to choose the colour. For example, displayProgress
		// 37.5 with max 80 gives 46, which selects midColor.
		int percentDraw = (int) (displayProgress / max * 100);
		paint.setStrokeWidth(0);
		// 绘制文字
		if (percentDraw >= highThreshold) {
			paint.setColor(Color.parseColor(this.highColor));
		} else if (percentDraw < highThreshold && percentDraw >= lowThreshold) {
			paint.setColor(Color.parseColor(this.midColor));
		} else {
			paint.setColor(Color.parseColor(this.lowColor));
		}
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		float fontWd = paint.measureText(text);
		// Up to two characters fit on one line, centred by their measured width. Longer text
		// splits after the second character. With the default textSize of 30, the offsets come to
		// 7 dp below centre for one line, and 5 dp above and 17 dp below for two lines.
		if (text.length() <= 2) {
			canvas.drawText(text, w / 2 - fontWd / 2, h / 2
					+ dpToPx(textSize * 7 / 30), paint);
		} else {
			String firstLineTxt = text.substring(0, 2);
			canvas.drawText(firstLineTxt, w / 2 - fontWd / 4, h / 2
					- dpToPx(textSize * 5 / 30), paint);
			canvas.drawText(text.substring(2), w / 2 - fontWd / 4, h / 2
					+ dpToPx(textSize * 17 / 30), paint);
		}

		// This square, with sides of twice the radius and centred on the view, bounds the arc so
		// that it lies exactly on the track circle.
		RectF oval1 = new RectF(w / 2 - radius, h / 2 - radius, w / 2 + radius,
				h / 2 + radius);

		paint.setColor(Color.parseColor(this.trackColor));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true); // 设置画笔为抗锯齿
		// 绘制灰色空心圆
		canvas.drawCircle(w / 2, h / 2, radius, paint);

		if (percentDraw >= highThreshold) {
			paint.setColor(Color.parseColor(this.highColor));
		} else if (percentDraw < highThreshold && percentDraw >= lowThreshold) {
			paint.setColor(Color.parseColor(this.midColor));
		} else {
			paint.setColor(Color.parseColor(this.lowColor));
		}

		// The sweep is in degrees; for example, displayProgress 25 with max 100 gives 90.
		float sweep = (float) (displayProgress * 360f / max);
		// 绘制带颜色的圆弧
		canvas.drawArc(oval1, 90, sweep, false, paint);

		float wdt = 0, hei = 0;
		// Each branch finds the arc's end point for one quadrant, measured clockwise from the
		// bottom. For example, a sweep of 90 gives dwd = radius and dhei of about 0, putting the
		// dot at the left middle; 180 puts it at the top, 270 at the right and 360 back at the
		// bottom.
		if (sweep >= 0 && sweep <= 90) {

			double dwd = 0, dhei = 0;

			dwd = radius * Math.sin(sweep * Math.PI / 180);
			dhei = radius * Math.cos(sweep * Math.PI / 180);

			if (dwd < 0) {
				dwd = -dwd;
			}
			if (dhei < 0) {
				dhei = -dhei;
			}

			wdt = w / 2 - ((float) (dwd));
			hei = h / 2 + ((float) (dhei));

		} else if (sweep > 90 && sweep <= 180) {

			double dwd = 0, dhei = 0;

			dwd = radius * Math.sin((180 - sweep) * Math.PI / 180);
			dhei = radius * Math.cos((180 - sweep) * Math.PI / 180);

			if (dwd < 0) {
				dwd = -dwd;
			}
			if (dhei < 0) {
				dhei = -dhei;
			}

			wdt = w / 2 - ((float) (dwd));
			hei = h / 2 - ((float) (dhei));

		} else if (sweep > 180 && sweep <= 270) {

			double dwd = 0, dhei = 0;

			dwd = radius * Math.cos((270 - sweep) * Math.PI / 180);
			dhei = radius * Math.sin((270 - sweep) * Math.PI / 180);

			if (dwd < 0) {
				dwd = -dwd;
			}
			if (dhei < 0) {
				dhei = -dhei;
			}

			wdt = w / 2 + ((float) (dwd));
			hei = h / 2 - ((float) (dhei));

		} else if (sweep > 270 && sweep <= 360) {

			double dwd = 0, dhei = 0;

			dwd = radius * Math.cos((sweep - 270) * Math.PI / 180);
			dhei = radius * Math.sin((sweep - 270) * Math.PI / 180);

			if (dwd < 0) {
				dwd = -dwd;
			}
			if (dhei < 0) {
				dhei = -dhei;
			}

			wdt = w / 2 + ((float) (dwd));
			hei = h / 2 + ((float) (dhei));

		}

		// No end dot is drawn at 0 or at max. Its radius is half the stroke plus 1 dp, so a stroke
		// of 10 gives 5 px plus dpToPx(1).
		if (displayProgress < max && displayProgress > 0) {
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(wdt, hei, (float) (strokeWidth * 1d / 2) + dpToPx(1),
					paint);
		}

	}
}
