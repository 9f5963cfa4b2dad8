/*
 * Draws the ImageView's image and then, when text is set, a filled circle near the top-right
 * corner with the text centred on it in white. setText stores the text and calls invalidate so
 * that onDraw repaints. Null text leaves only the image.
 */
package com.raldara.ms.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图标右上角带红点的ImageView
 */
public class RedPointImageView extends ImageView {

	public String pointColor = "#ff0000";

	public String text;

	public RedPointImageView(Context context) {
		super(context);
		init();
	}

	public RedPointImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (text != null) {
			Paint paint = new Paint();
			paint.setColor(Color.parseColor(pointColor));
			int wid = 0;
			if (this.getWidth() > this.getHeight()) {
				wid = this.getWidth();
			} else {
				wid = this.getHeight();
			}
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(1);
			// The radius is a fifth of the larger side. For example, a 100 by 60 view gives r =
			// 20, a circle centred at x = 80 and y = 28, and a text baseline at 34.
			int r = wid / 5;

			int x = this.getWidth() - r;
			int y = (int) (r * 1.4);
			canvas.drawCircle(x, y, r, paint);
			Paint txtPaint = new Paint();
			txtPaint.setColor(Color.WHITE);
			// A single character is drawn at 1.3 times the radius and longer text at the radius
			// itself, so r = 20 gives 26 against 20.
			if (text.length() > 1) {
				txtPaint.setTextSize(r);
			} else {
				txtPaint.setTextSize((float) (r * 1.3));
			}
			txtPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(text, x, (int) (r * 1.7), txtPaint);

		}

	}

}
