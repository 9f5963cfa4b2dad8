/*
 * Pie chart of two data amounts from a FirstFamilyFusionEntity, with blue for the main amount and
 * a red slice, shifted outward, for the secondary amount. setInfo converts both amount strings to
 * megabytes, derives ratio as the blue share, and posts a CircleChartTask. onDraw sizes itself
 * from the display width and draws from ratio. animateTo sets ratio and schedules animator on
 * handler.
 */
package com.raldara.ms.ui.modelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.new5.FirstFamilyFusionEntity;
import com.raldara.ms.ui.util.CommonUtils;

public class UICircleChart extends View {
	private FirstFamilyFusionEntity info;

	private String tag = "UICircleChart";

	/**
	 * Blue share of the circle, from 0 to 1. It is 0.7 when signed out or before info arrives.
	 */
	float ratio = 0.7f;

	public UICircleChart(Context context) {
		super(context);
		initColors();
	}

	public UICircleChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColors();
	}

	public int blueColor, redColor, grayColor;
	private float firstAmount;
	private float secondAmount;

	private void initColors() {
		blueColor = Color.parseColor("#0085CF");
		redColor = Color.parseColor("#EF543A");
		grayColor = Color.parseColor("#31342F");
	}

	Runnable animator = new CircleChartTickTask(this);
	Handler handler = new CircleChartHandler(this);

	public void animateTo(float ratio) {
		this.ratio = ratio;
		handler.postDelayed(animator, 10);
	}

	public void setInfo(FirstFamilyFusionEntity info) {
		this.info = info;
		// When signed out, ratio returns to 0.7 unless the card info below replaces it.
		if (!BjApplication.isLoggedIn()) {
			ratio = 0.7f;
		}
		if (this.info != null && !"".equals(this.info.cardType + "") && this.info.cardType != 0) {

			String first = this.info.mainAmount;
			if (first != null && !first.equals("")) {
				// Amounts become megabytes: G multiplies by 1024, M stays as it is, K divides by
				// 1024, and a string with no unit letter counts as 0. A number that
				// Float.parseFloat rejects throws out of setInfo.
				first = CommonUtils.capitalizeLast(first);

				if (first.indexOf("G") != -1) {
					String firstString = first.substring(0, first.indexOf("G"));
					firstAmount = Float.parseFloat(firstString) * 1024;
				} else if (first.indexOf("M") != -1) {
					String firstString = first.substring(0, first.indexOf("M"));
					firstAmount = Float.parseFloat(firstString);
				} else if (first.indexOf("K") != -1) {
					String firstString = first.substring(0, first.indexOf("K"));
					firstAmount = Float.parseFloat(firstString) / 1024;
				} else {
					firstAmount = 0f;
				}
			} else {
				firstAmount = 0f;
			}
			String second = this.info.subAmount;
			if (second != null && !second.equals("")) {
				second = CommonUtils.capitalizeLast(second);

				if (second.indexOf("G") != -1) {
					String secondString = second.substring(0, second.indexOf("G"));
					secondAmount = Float.parseFloat(secondString) * 1024;
				} else if (second.indexOf("M") != -1) {
					String secondString = second.substring(0, second.indexOf("M"));
					secondAmount = Float.parseFloat(secondString);
				} else if (second.indexOf("K") != -1) {
					String secondString = second.substring(0, second.indexOf("K"));
					secondAmount = Float.parseFloat(secondString) / 1024;
				} else {
					secondAmount = 0f;
				}
			} else {
				secondAmount = 0f;
			}
			// Example: main "1G" gives 1024 and secondary "512M" gives 512, so ratio is 1024 /
			// 1536, about 0.67. A zero main amount gives an all-red circle, and a zero secondary
			// amount gives all blue.
			if (firstAmount == 0f) {
				ratio = 0f;
			} else if (secondAmount == 0f) {
				ratio = 1f;
			} else if (firstAmount != 0f && secondAmount != 0f) {
				ratio = firstAmount / (firstAmount + secondAmount);
			}
		}
		postDelayed(new CircleChartTask(this), 50);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int rootViewWidth, rootViewHeight;
		// Sizes come from the display, not from the view's measured size. On a 720-pixel-wide
		// display cX is 214, cY is 127 and r is 115.
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		rootViewWidth = wm.getDefaultDisplay().getWidth() * 428 / 720;
		rootViewHeight = wm.getDefaultDisplay().getWidth() * 382 / 720;

		Paint p = new Paint();
		p.setAntiAlias(true);

		int cX = rootViewWidth / 2;
		int cY = rootViewHeight * 2 / 3 / 2;
		int r = (int) (rootViewHeight * 2 / 3 / 2.2);
		RectF blueOval = new RectF(cX - r, cY - r, cX + r, cY + r);
		p.setColor(blueColor);

		// Arc angles run clockwise from the 3 o'clock direction, so blue covers 0 to 360*ratio.
		canvas.drawArc(blueOval, 0, 360 * ratio, true, p);

		p.setColor(redColor);
		int offset = rootViewWidth / 30;
		// Half the red sweep. Moving the red center by offset at this angle, upward because y is
		// subtracted, pushes the red slice out along its own bisector. With ratio 0.7 and offset
		// 14 the angle is 54 degrees and the center shifts 8 right and 11 up.
		double rad = Math.toRadians(360 * (1 - ratio) / 2);

		int cH = cX + (int) (offset * Math.cos(rad));
		int cV = cY - (int) (offset * Math.sin(rad));

		RectF redOval = new RectF(cH - r, cV - r, cH + r, cV + r);
		canvas.drawArc(redOval, 360 * ratio, 360 * (1 - ratio), true, p);
		// The detail-link text appears only for members. It is drawn to the lower right of the
		// circle at a text size of a quarter of r.
		if (info != null && !"".equals(this.info.cardType + "") && this.info.cardType != 0) {
			p.setColor(grayColor);
			p.setUnderlineText(true);
			p.setTextSize(r / 4);
			canvas.drawText("查看明细", (int) (cX + r / 1.2), cY + r, p);

		}
	}
}
