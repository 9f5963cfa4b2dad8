package org.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A line chart of one value a day: grey axes, the value axis in four steps and a green line
 * through the days, each day marked with a dot.
 */
public class FlowChartView extends View {

	public final int month;
	public final double yMax;
	public final double[] values;
	private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowChartView(Context context, int month, double yMax, double[] values) {
		super(context);
		this.month = month;
		this.yMax = yMax > 0 ? yMax : 1;
		this.values = values;
		axisPaint.setColor(Color.GRAY);
		axisPaint.setStrokeWidth(1);
		linePaint.setColor(Color.rgb(0x3b, 0xc2, 0x12));
		linePaint.setStrokeWidth(3);
		linePaint.setStyle(Paint.Style.STROKE);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(18);
	}

	/** The point of day index i (0 for day 1) inside the plot area. */
	float x(int i, float left, float right) {
		return values.length <= 1 ? left : left + (right - left) * i / (values.length - 1);
	}

	float y(double v, float top, float bottom) {
		return (float) (bottom - (bottom - top) * v / yMax);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = 60, top = 20, right = getWidth() - 20, bottom = getHeight() - 30;
		if (right <= left || bottom <= top) {
			return;
		}
		canvas.drawLine(left, top, left, bottom, axisPaint);
		canvas.drawLine(left, bottom, right, bottom, axisPaint);
		for (int k = 0; k <= 4; k++) {
			double v = yMax * k / 4;
			float yk = y(v, top, bottom);
			canvas.drawLine(left, yk, right, yk, axisPaint);
			canvas.drawText(String.valueOf(Math.round(v)), 4, yk + 6, textPaint);
		}
		Path path = new Path();
		for (int i = 0; i < values.length; i++) {
			float xi = x(i, left, right), yi = y(values[i], top, bottom);
			if (i == 0) {
				path.moveTo(xi, yi);
			} else {
				path.lineTo(xi, yi);
			}
			if (i == 0 || (i + 1) % 5 == 0) {
				canvas.drawText(month + "/" + (i + 1), xi - 12, bottom + 22, textPaint);
			}
		}
		canvas.drawPath(path, linePaint);
		linePaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < values.length; i++) {
			canvas.drawCircle(x(i, left, right), y(values[i], top, bottom), 4, linePaint);
		}
		linePaint.setStyle(Paint.Style.STROKE);
	}
}
