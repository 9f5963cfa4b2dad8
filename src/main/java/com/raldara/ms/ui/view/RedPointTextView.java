/*
 * Draws a filled circular badge with white centered text in the top-right corner of the TextView,
 * on top of its normal content. The two setters store the value and call invalidate so onDraw
 * repaints; while badgeText is null no badge is drawn.
 */
package com.raldara.ms.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.TextView;

public class RedPointTextView extends TextView {

	public String badgeText;
	/**
	 * 设置颜色
	 */
	public String badgeColor = "#ff0000";// 红色

	public RedPointTextView(Context context) {
		super(context);
		initView();
	}

	public RedPointTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {

	}

	/**
	 * 设置提示文字
	 */
	public void setBadgeText(String text) {
		badgeText = text;
		invalidate();
	}

	/**
	 * 设置提示颜色
	 */
	public void setBadgeColor(String color) {
		badgeColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 绘制红点
		if (badgeText != null) {
			// 画红色圆形
			Paint paint = new Paint();
			// Color.parseColor throws IllegalArgumentException on an unparseable string, so
			// badgeColor must hold a valid color such as "#ff0000".
			paint.setColor(Color.parseColor(badgeColor));

			int max = 0;

			if (getWidth() > getHeight()) {
				max = getWidth();// 宽大于高

			} else {
				max = getHeight();
			}
			paint.setAntiAlias(true);// 消除锯齿
			paint.setStyle(Style.FILL);// 空心或者实心,fill为实心圆，stroke为空心圆
			paint.setStrokeWidth(1);// 空心宽度1像素
			// The radius is a sixth of the larger side; a 120x60 view gives radius 20 and centre
			// (100, 20), so the circle touches the top and right edges.
			int radius = max / 6;

			int x = getWidth() - radius;
			int y = radius;
			canvas.drawCircle(x, y, radius, paint);

			// 绘制提示的数字
			Paint bgPaint = new Paint();

			bgPaint.setColor(0xffffffff);
			// Text longer than one character uses size radius instead of radius*1.3, so it stays
			// smaller.
			if (badgeText.length() > 1) {
				bgPaint.setTextSize(radius);// 根据半径设置看的见的字体

			} else {
				bgPaint.setTextSize((float) (radius * 1.3));
			}
			bgPaint.setTextAlign(Align.CENTER);

			// The text is centered on x, with its baseline at radius*1.4 (28 for radius 20).
			canvas
					.drawText(badgeText, x, (int) (radius * 1.4),
							bgPaint);

		}
	}
}
