/*
 * Draws a row of wave-image tiles that scroll sideways while their height follows level as a
 * percentage of maxValue, with level dropping toward minLevel after the first 20 frames. Each draw
 * builds the wave bitmap once, reports the percentage to handler if one is set, draws the tiles,
 * and schedules the next frame while animating is true. Setting paused stops the drawing of tiles.
 */
package com.raldara.ms.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.flow.BitmapLoader;

public class MyWaterView extends View {

	private Bitmap waveBitmap;
	private float waveOffset;
	private float baseOffset;
	private int scrollSpeed = 10;
	private int tileCount = 0;
	private String tag = "MyWaterView";
	private float minLevel = 0;
	private float maxValue = 0;
	private float level = 0;
	private float scale = 0;
	private int frameCount = 0;
	private Handler handler = null;
	private float levelStep = 1;// 每次移动的距离
	private Bitmap sourceBitmap;
	private boolean animating = false;
	private boolean paused = false;

	public MyWaterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		animating = false;
		paused = false;
	}

	public MyWaterView(Context context) {
		super(context);
		animating = false;
		paused = false;
	}

	/**
	 * Builds the wave bitmap only once, scaled to the view height at the time of the first draw,
	 * so later height changes keep the old size. The source bitmap is recycled right after
	 * scaling, unless the scaler returned it as the wave bitmap itself.
	 */
	public void prepareWave() {
		// 重载气泡图片，需要根据控件高度重新构造

		if (waveBitmap == null) {
			sourceBitmap = BitmapLoader.loadBitmap(this.getContext(),
					R.drawable.wave4);

			waveBitmap = Bitmap.createScaledBitmap(sourceBitmap,
					sourceBitmap.getWidth(), getHeight(), false);

			if (waveBitmap != sourceBitmap) {
				sourceBitmap.recycle();
			}
			sourceBitmap = null;

			// The width division is integer division, then 0.5 is added, rounded up, and 1 more
			// tile added: a width of 1080 with a 400 px tile gives 2 + 0.5, rounded up to 3, plus
			// 1, so 4 tiles.
			tileCount = (int) Math.ceil(getWidth()
					/ waveBitmap.getWidth() + 0.5) + 1;
			waveOffset = 0;
			baseOffset = 0;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// 画气泡背景
		if (paused) {
			return;
		}

		prepareWave();

		int topEffectiveArea = ScreenDimens.scaleToScreen(180);
		int viewHeight = getHeight() - topEffectiveArea;

		if (maxValue == 0) {
			scale = 100;
		} else {
			scale = maxValue;
		}

		// Level as a percentage of maxValue, or of 100 when maxValue is zero: level 30 with
		// maxValue 0 gives 30.
		float per = level * 100 / scale;

		if (handler != null) {
			// 百分比显示
			String level_int_value = "";
			if (per < 1 && per > 0) { // 大于0,低于1
				level_int_value = "<1";
			} else if (per >= 1) {
				level_int_value = String.valueOf((int) per);
			} else if (per == 0) {
				level_int_value = "0";
			}

			// The message carries the display text in obj and the truncated percent in arg1, and
			// arg2 is 1 once level sits at minLevel while animating with a positive maxValue.
			Message m = handler.obtainMessage();
			m.obj = level_int_value;
			m.arg1 = (int) per;
			if (level <= minLevel && maxValue > 0 && animating) {
				m.arg2 = 1;
			} else {
				m.arg2 = 0;
			}
			m.what = 0;
			handler.sendMessage(m);
		}

		for (int i = 0; i < tileCount; i++) {
			// 判断是否暂停，如果暂停则直接返回
			if (paused) {
				return;
			}
			// The y position runs from viewHeight at 0 percent up to 0 at 100 percent; using i - 1
			// starts the first tile one width left of the offset, so no gap shows while scrolling.
			canvas.drawBitmap(waveBitmap, waveOffset + (i - 1)
					* waveBitmap.getWidth(),
					(float) ((100 - per) * 1.0 / 100) * viewHeight, null);
			// 画气泡x轴上移动，y轴根据百分比而变换
		}

		waveOffset += (float) scrollSpeed;
		// Wrapping after one tile width makes the scroll repeat without a visible jump.
		if (waveOffset >= waveBitmap.getWidth()) {
			waveOffset = 0;
		}

		// Level holds for the first 20 frames and then drops by levelStep each frame, stopping at
		// minLevel.
		if (frameCount < 20) {
			frameCount++;
		} else {
			level -= levelStep;
		}

		if (level < minLevel) {
			level = minLevel;
		}

		if (  animating ) {
			this.postInvalidateDelayed(10);
		}
	}

}
