/*
 * Draws the TextView and then, when message is set, a filled circle near the right edge, centred
 * vertically, with the message in white inside it. The circle radius and text size come from
 * ScreenDimens at index 30 and not from the view's size, so the dot is the same size in views of
 * any size. setMessage stores the text and invalidates so that the view repaints.
 */
package com.raldara.ms.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.raldara.ms.ui.ScreenDimens;

/**
 * textview右侧带红点的TextView 红点中的文字为message
 */
public class RedPointTextViewMessage extends TextView {

	public String message;

	public String pointColor = "#ff0000";

	public RedPointTextViewMessage(Context context) {
		super(context);
		init();
	}

	public RedPointTextViewMessage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

	}

	public void setMessage(String message) {
		this.message = message;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (message != null) {
			Paint paint = new Paint();
			paint.setColor(Color.parseColor(pointColor));
			if (this.getWidth() > this.getHeight()) {
				this.getHeight();
			} else {
				this.getWidth();
			}
			paint.setAntiAlias(true); // 设置画笔的锯齿效果
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(1);
			// The radius is three quarters of the table entry, using integer arithmetic, so any
			// fraction is dropped.
			int r = ScreenDimens.scaleTable[30] * 3 / 4;
			// The centre sits r plus 10 pixels in from the right edge, which keeps the whole
			// circle 10 pixels clear of it. For example, a width of 300 and r of 15 put the centre
			// at x = 275.
			int x = this.getWidth() - r - 10;
			int y = this.getHeight() / 2;
			canvas.drawCircle(x, y, r, paint);
			Paint txtPaint = new Paint();
			txtPaint.setColor(Color.WHITE);
			txtPaint.setTextSize(ScreenDimens.scaleToScreen(30));
			txtPaint.setTextAlign(Paint.Align.CENTER);
			// The baseline is offset from the centre line by the text's own metrics, so the text
			// stays centred in the dot whatever the view height.
			canvas.drawText(message, x, (int) (y - (txtPaint.descent() + txtPaint.ascent()) / 2), txtPaint);

		}

	}

}
