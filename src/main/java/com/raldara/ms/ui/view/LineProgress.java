/*
 * Draws a horizontal rounded progress bar in one of five layouts chosen by style, with optional
 * title, unit, value and percentage text. Styles 0 to 3 draw the fraction displayProgress over
 * max, which setMax and setProgress set and a posted ticker task then advances. Style 4 draws
 * displayPercent instead: setPercent resets it to 100, and each onDraw steps it down toward
 * targetPercent. Styles 1 to 4 pick the fill colour from the percentage and two thresholds. The
 * plain setters only store values, which appear on the next draw.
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

import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.DensityUtil;

public class LineProgress extends View {
	
	/**
	 * Selects the layout in onDraw, from 0 to 4; any other value draws nothing.
	 */
	int style = 0;
	private int colorHigh = 0;
    private int colorMid = 0;
    private int colorLow = 0;
    private int colorTrack = 0;
    /**
     * A percent at or above highThreshold uses colorHigh, at or above midThreshold uses colorMid,
     * and below that colorLow; initView sets 90 and 70, so 75 percent is drawn in colorMid.
     */
    private int highThreshold = 50;
    private int midThreshold = 20;
    private String title = "";
    private String unit = "";
    private int labelTextSize = 16;
    private int valueTextSize = 16;
    private int labelColor = ScreenDimens.colorDarkGrey;
    private int unitColor = ScreenDimens.colorGreyMid;
    private int percentColor = ScreenDimens.colorTitleBlue;
    
    private Paint paint;
    long progress = 0;				// 进度条进度
	private long max = 100;			// 数据量
	/**
	 * displayProgress is what onDraw actually draws; it starts equal to max so a fresh bar is
	 * full, and setMax resets it to the new max.
	 */
	long displayProgress = max;		// 用于显示的进度条进度
	/**
	 * Nothing in this class changes it, so setProgress always takes the animated branch.
	 */
	private boolean animated = true;
	
	// 动画
	Handler handler = null;
	/**
	 * Both are created in initView with this view passed in; setProgress posts animationTask on
	 * handler.
	 */
	Runnable animationTask = null;
	/**
	 * setProgress sets this to one hundredth of max, e.g. 5 for a max of 500; onDraw does not read
	 * it.
	 */
	float animationStep = 1;
	/**
	 * Milliseconds between style 4 redraws, each of which moves displayPercent by one point.
	 */
	int animationDelay = 10;
	
	private int barThickness = 5;
	
	/* 数据演示模式风格动画 */
	private float targetPercent = 0;
	/**
	 * Used only by style 4: displayPercent is the drawn percentage and counts down toward
	 * targetPercent.
	 */
	private float displayPercent = 0;

	
	public LineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LineProgress(Context context) {
        super(context);
        initView();
    }
    
    /**
     * Both constructors call this; it replaces the field defaults and creates paint, handler and
     * animationTask, which onDraw and setProgress use without null checks.
     */
    private void initView() {
    	style = 0;
    	
    	// 颜色
        colorHigh = Color.parseColor("#EA5100");
    	colorMid = Color.parseColor("#FFBF00");
        colorLow = Color.parseColor("#0085CF");
        colorTrack = Color.parseColor("#dddddd");
        
        highThreshold = 90;
        midThreshold = 70;
        
        title = "数据流量";
        labelTextSize = 18;
        valueTextSize = 14;
        
        // 初始位置
        displayPercent = 100;
        targetPercent = 0;
        
        paint = new Paint();
        animationTask = new LineProgressTicker(this);
        handler = new LineProgressHandler(this);
    }
    
    private int dipToPx(int dp) {
		return DensityUtil.dipToPx(getContext(), dp);
	}
    
    public void setPercent(float percentValue) {
    	// The float is widened to double for the NaN check; NaN becomes 0, and the result is then
    	// clamped to 0..100, so 130 becomes 100.
    	if (Double.isNaN(percentValue)) {
			targetPercent = 0;
    	} else {
    		targetPercent = percentValue;
    	}
		if (targetPercent < 0) {
			targetPercent = 0;
		}
		if (targetPercent > 100) {
			targetPercent = 100;
		}
		
		// Each call restarts the style 4 countdown from a full bar, even when the new target
		// equals the old one.
		displayPercent = 100;
		
		// 重绘制
		postInvalidate();
    }

    public void setLabelColor(int value) {
		this.labelColor = value;
	}

    /**
     * Zero is accepted; onDraw then takes fractions against 100, and style 1 shows dashes for the
     * remaining value. The bar reads full until setProgress runs, and nothing is redrawn here.
     */
    public synchronized void setMax(long maxValue) {
		if (maxValue < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = maxValue;
		displayProgress = maxValue;
	}

	public void setTitle(String labelText) {
		this.title = labelText;
	}

	public int spToPx(float sp) {
		return DensityUtil.spToPx(getContext(), sp);
	}

	public void setUnitColor(int value) {
		this.unitColor = value;
	}

	/**
	 * Rejects negative values and clamps values above max to max, so 150 with a max of 100 stores
	 * 100.
	 */
	public synchronized void setProgress(long progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			
			if (animated) {
				animationStep = (float) ((float) max / (float) 100);
				// Style 0 restarts the drawn progress from empty and the other styles from full
				// before the ticker task is posted 100 ms later; the postInvalidate below draws
				// this start state first.
				if (style == 0) {
					displayProgress = 0;
				} else {
					displayProgress = max;
				}
				handler.postDelayed(animationTask, 100);
			} else {
				displayProgress = progress;
			}
			
			// 重绘制
			postInvalidate();
		}
	}
	
	public void setUnit(String unitText) {
		this.unit = unitText;
	}
	
	/**
	 * 消除数字小数点尾部的无意义的0，使显示更美观
	 */
	public String trimZeros(String str) {
		if (str.equals(""))
			return "";

		if (str.equals("<1"))
			return str;

		// Any other string must parse as a double or Double.valueOf throws NumberFormatException;
		// zero values such as "0.00" collapse to "0".
		if (Double.valueOf(str) == 0)
			return "0";

		// 去0
		if (str.indexOf(".") >= 0) {
			// Each recursion strips one trailing zero and then the bare point: "3.00" becomes
			// "3.0", then "3.", then "3", and "12.50" becomes "12.5". Strings without a point keep
			// their zeros, so "100" stays as it is.
			if (str.endsWith("0")) {
				return trimZeros(str.substring(0, str.length() - 1));
			} else if (str.endsWith(".")) {
				return str.substring(0, str.length() - 1);
			} else {
				return str;
			}
		}
		return str;
	}
	
	public void setStyle(int style) {
		this.style = style;
	}

	public void setLabelTextSize(int labelTextSize) {
		this.labelTextSize = labelTextSize;
	}

	public void setValueTextSize(int valueTextSize) {
		this.valueTextSize = valueTextSize;
	}
	
	public void setBarThickness(int barThickness) {
		this.barThickness = barThickness;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF rect;
		long localMax = max; // 临时最大值
		
		// When max is zero, the fractions below are taken against 100 so that nothing divides by
		// zero.
		if (localMax <= 0) {
			localMax = 100;
		}
		
		int progressBarHeight = barThickness;
		
		paint.setColor(colorTrack);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		
		int width = this.getWidth();
		int height = this.getHeight();
		
		rect = new RectF();// 整个长方形边框
		
		// Whole percent, truncated, used to choose the colour: displayProgress 45 of max 60 gives
		// 75, which falls in colorMid with thresholds 90 and 70.
		int percent = (int) ((float) displayProgress / (float) localMax * (float)100);
		if (style == 0) {
			rect.top = dipToPx(1);
			rect.left = dipToPx(1);
			rect.bottom = height - dipToPx(1);
			rect.right = width - dipToPx(1);
			
			// The style 0 bar fills the view height less 1 dp on each side, and half the inner
			// height as corner radius gives fully round ends; its fill is always colorHigh.
			int filledDisplayWidth = height - dipToPx(1) * 2;
			
			canvas.drawRoundRect(rect, filledDisplayWidth / 2, filledDisplayWidth / 2, paint);
			
			paint.setColor(colorHigh);
			// The fill's right edge is the fraction of the inner width plus the 1 dp margin: 30 of
			// 100 on a 200 px view at 1 px per dp gives 0.3 * 198 + 1 = 60.
			rect.right = (int)((float)( (double) displayProgress * (double)1 / (double) localMax) * (float)(getWidth() - dipToPx(1) * 2)) + dipToPx(1);
			canvas.drawRoundRect(rect, filledDisplayWidth / 2, filledDisplayWidth / 2, paint);
		} else if (style == 1) { //本月剩余流量
			// 整个长方形边框
				rect.top = dipToPx(1);
				rect.left = dipToPx(1);
				// Style 1 puts a barThickness-high bar at the top, with labels 25 dp and values 47
				// dp below it, the remaining amount on the left and the total on the right.
				rect.bottom = dipToPx(1) + progressBarHeight;
				rect.right = width - dipToPx(1);
				canvas.drawRoundRect(rect, progressBarHeight / 2, progressBarHeight / 2, paint);
				
				//层1: 剩余流量进度
				if (percent >= highThreshold) {
		    		paint.setColor(colorHigh);
		    	} else if (percent >= midThreshold && percent < highThreshold) {
		    		paint.setColor(colorMid);
		    	} else {
		    		paint.setColor(colorLow);
		    	}
				rect.right = (int)((float)( (double) displayProgress * (double)1 / (double) localMax) * (float)(width - dipToPx(1) * 2)) + dipToPx(1);
				canvas.drawRoundRect(rect, progressBarHeight / 2, progressBarHeight / 2, paint);
				
			// 层2: 文字说明
				// 左边 剩余
			paint.setStrokeWidth(0);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextSize(labelTextSize);
			paint.setColor(labelColor);
			canvas.drawText("本月剩余流量", progressBarHeight / 2 + dipToPx(3), dipToPx(1) + progressBarHeight 
					+ dipToPx(25), paint);
			paint.setTextSize(valueTextSize);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			if (percent >= highThreshold) {
	    		paint.setColor(colorHigh);
	    	} else if (percent >= midThreshold && percent < highThreshold) {
	    		paint.setColor(colorMid);
	    	} else {
	    		paint.setColor(colorLow);
	    	}
			
			if ( max > 0 ) {
				// 剩余流量
				String dataRemain = CommonUtils.formatSizeWithUnit(displayProgress);
				canvas.drawText(dataRemain, progressBarHeight / 2 + dipToPx(3), dipToPx(1) + progressBarHeight 
						+ dipToPx(47), paint);
				// The unit is drawn 1 dp after the measured width of the bold value.
				float valueWidth = paint.measureText(dataRemain);
				String dataUnit = CommonUtils.sizeUnit(displayProgress);
				paint.setTextSize(spToPx(10));
				paint.setTypeface(Typeface.DEFAULT);
				paint.setColor(labelColor);
				canvas.drawText(dataUnit, progressBarHeight / 2 + dipToPx(3) + valueWidth + dipToPx(1), dipToPx(1) + progressBarHeight 
						+ dipToPx(47), paint);
			} else {
				// With max at zero, a pair of dashes replaces the remaining value and its unit.
				canvas.drawText("--", progressBarHeight / 2 + dipToPx(3), dipToPx(1) + progressBarHeight 
						+ dipToPx(47), paint);
			}
			
				
			// 右边 总量
			paint.setColor(labelColor);
			paint.setTextSize(spToPx(10));
			paint.setTypeface(Typeface.DEFAULT);
			String dataTotal = CommonUtils.formatSizeWithUnit(max);
			String dataTotalUnit = CommonUtils.sizeUnit(max);
			float dataTotalUnitWidth = paint.measureText(dataTotalUnit);
			// The total's unit is right-aligned 8 dp plus half the bar thickness in from the right
			// edge, and the total number sits just left of it.
			canvas.drawText(dataTotalUnit, width - progressBarHeight / 2 - dipToPx(8) - dataTotalUnitWidth, dipToPx(1) + progressBarHeight 
					+ dipToPx(47), paint);
			
			paint.setTextSize(valueTextSize);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			// The total is measured in the bold value font it is drawn in, so the 总量 label, drawn
			// in the label font, starts at the same x as the number.
			float dataTotalWidth = paint.measureText(dataTotal);
			paint.setTextSize(labelTextSize);
			paint.setTypeface(Typeface.DEFAULT);
			canvas.drawText("总量", width - progressBarHeight / 2 - dipToPx(8) - dataTotalUnitWidth - dataTotalWidth - dipToPx(1), dipToPx(1) + progressBarHeight 
					+ dipToPx(25), paint);
			
			paint.setTextSize(valueTextSize);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			// The total uses colorHigh whenever max is positive, whatever the threshold colour is.
			if (max > 0) {
				paint.setColor(colorHigh);
			} else {
				paint.setColor(colorLow);
			}
			canvas.drawText(dataTotal, width - progressBarHeight  / 2 - dipToPx(8) - dataTotalUnitWidth - dataTotalWidth - dipToPx(1), dipToPx(1) + progressBarHeight 
					+ dipToPx(47), paint);
				
		} else if (style == 2) {
			// Styles 2, 3 and 4 draw the bar along the bottom edge and their text on one baseline
			// 10 dp above it.
			rect.top = height - progressBarHeight - dipToPx(1);
			rect.left = dipToPx(1);
			rect.bottom = height - dipToPx(1);
			rect.right = width - dipToPx(1);
			canvas.drawRoundRect(rect, progressBarHeight / 2, progressBarHeight / 2, paint);
			
			if (percent >= highThreshold) {
	    		paint.setColor(colorHigh);
	    	} else if (percent >= midThreshold && percent < highThreshold) {
	    		paint.setColor(colorMid);
	    	} else {
	    		paint.setColor(colorLow);
	    	}
			rect.right = (int)((float)( (double) displayProgress * (double)1 / (double) localMax) * (float)(width - dipToPx(1) * 2)) + dipToPx(1);
			
			
			canvas.drawRoundRect(rect, progressBarHeight / 2, progressBarHeight / 2, paint);
			
			paint.setTextSize(labelTextSize);
			paint.setStrokeWidth(0);
			String maxNumStr = null;
			String maxUnitStr = null;
			String remainNumStr = null;
			String remainUnitStr = null;
			
			// A title containing 语音 shows raw numbers with 分钟 as the unit; any other title sends
			// the values through the size formatters.
			if ( title.indexOf("语音") >= 0) {
				maxNumStr = String.valueOf(max);
				maxUnitStr = "分钟";
				remainNumStr = String.valueOf(displayProgress);
				remainUnitStr = "分钟";
				
			} else {
				maxNumStr = CommonUtils.formatSizeWithUnit(max);
				maxUnitStr = CommonUtils.sizeUnit(max);
				remainNumStr = CommonUtils.formatSizeWithUnit(displayProgress);
				remainUnitStr = CommonUtils.sizeUnit(displayProgress);
			}
			
			// One text row reads title, total, unit and /剩余, then the remaining number and its
			// unit; every part uses labelTextSize, set once above, so the measured widths match
			// the drawn text.
			String titleStr = title + maxNumStr + maxUnitStr + "/剩余";
			
			//剩余量使用进度条的颜色显示
			canvas.drawText(remainNumStr, paint.measureText(titleStr) + dipToPx(1), height - progressBarHeight - dipToPx(10), paint);
			
			paint.setColor(labelColor);
			canvas.drawText(titleStr, dipToPx(1), height - progressBarHeight - dipToPx(10), paint);
			
			canvas.drawText(remainUnitStr, paint.measureText(titleStr + remainNumStr) + dipToPx(1), height - progressBarHeight - dipToPx(10), paint);
			
		} else if (style == 3) {
			rect.top = height - progressBarHeight - dipToPx(1);
			rect.left = dipToPx(1);
			rect.bottom = height - dipToPx(1);
			rect.right = width - dipToPx(1);
			canvas.drawRoundRect(rect, progressBarHeight / 2, progressBarHeight / 2, paint);
			
			if (percent >= highThreshold) {
	    		paint.setColor(colorHigh);
	    	} else if (percent >= midThreshold && percent < highThreshold) {
	    		paint.setColor(colorMid);
	    	} else {
	    		paint.setColor(colorLow);
	    	}
			rect.right = (int)((float)( (double) displayProgress * (double)1 / (double) localMax) * (float)(width - dipToPx(1) * 2)) + dipToPx(1);
			canvas.drawRoundRect(rect, progressBarHeight / 2, progressBarHeight / 2, paint);
			paint.setStrokeWidth(0);
			
			paint.setTextSize(valueTextSize);
			
			// Unlike percent, which truncates for the colour choice, this shows values strictly
			// between 0 and 1 as <1, so 3 of 1000 gives 0.3 and prints <1%.
			float progressValue = (float)displayProgress / localMax;
			progressValue *= 100;
			
			String percentStr = "";
			if (progressValue < 1 && progressValue > 0) { // 大于0,低于1
				percentStr = "<1";
			} else if (progressValue >= 1) {
				percentStr = String.valueOf((int) progressValue);
			} else if (progressValue == 0 ) {
				percentStr = "0";
			}
			paint.setColor(percentColor);
			percentStr += "%";
			float percentLen = paint.measureText(percentStr);
			canvas.drawText(percentStr, width - dipToPx(1) - percentLen, height - progressBarHeight - dipToPx(10), paint);
			
			paint.setTextSize(labelTextSize);
			paint.setColor(labelColor);
			// The percent text is right-aligned against the right margin, the title starts at the
			// left, and the unit follows the title's measured width in unitColor.
			float titleLength = paint.measureText(title);
			canvas.drawText(title, dipToPx(1), height - progressBarHeight - dipToPx(10), paint);
			
			paint.setColor(unitColor);
			paint.setTextSize(valueTextSize);
			canvas.drawText(unit, titleLength + dipToPx(1), height - progressBarHeight - dipToPx(10), paint);
			
		} else if (style == 4) {
			// Style 4 ignores max and progress, and the truncated displayPercent picks the colour.
			int displayPercentInt = (int) displayPercent;
			rect.top = height - progressBarHeight - dipToPx(1);
			rect.left = dipToPx(1);
			rect.bottom = height - dipToPx(1);
			rect.right = width - dipToPx(1);
			canvas.drawRoundRect(rect, progressBarHeight / 2, progressBarHeight / 2, paint);
			if (displayPercentInt >= highThreshold) {
	    		paint.setColor(colorHigh);
	    	} else if (displayPercentInt >= midThreshold && displayPercentInt < highThreshold) {
	    		paint.setColor(colorMid);
	    	} else {
	    		paint.setColor(colorLow);
	    	}
			rect.right = (int)(displayPercent/100f*(width - dipToPx(1) * 2)) + dipToPx(1);
			canvas.drawRoundRect(rect, progressBarHeight / 2, progressBarHeight / 2, paint);
			paint.setStrokeWidth(0);
			
			paint.setTextSize(valueTextSize);
			String percentStr = "";
			
			if (displayPercent < 1 && displayPercent > 0) { // 大于0,低于1
				percentStr = "<1";
			} else if (displayPercent >= 1) {
				// String.valueOf on the float gives forms such as 99.0 or 37.5, which trimZeros
				// turns into 99 or leaves as 37.5.
				percentStr = String.valueOf(displayPercent);
			} else if (displayPercent == 0 ) {
				percentStr = "0";
			}
			paint.setColor(percentColor);
			percentStr = trimZeros(percentStr);
			percentStr += "%";
			float percentLen = paint.measureText(percentStr);
			canvas.drawText(percentStr, width - dipToPx(1) - percentLen, height - progressBarHeight - dipToPx(10), paint);
			
			paint.setTextSize(labelTextSize);
			paint.setColor(labelColor);
			float titleLength = paint.measureText(title);
			canvas.drawText(title, dipToPx(1), height - progressBarHeight - dipToPx(10), paint);
			
			paint.setColor(unitColor);
			paint.setTextSize(valueTextSize);
			canvas.drawText(unit, titleLength + dipToPx(1), height - progressBarHeight - dipToPx(10), paint);
			
			// Each draw moves displayPercent one point toward the target, clamps on overshoot and
			// schedules another draw animationDelay ms later until the two match; for a target of
			// 37.5 the frames run 100, 99, ..., 38, then 37.5. A target above displayPercent never
			// moves it, which setPercent avoids by resetting to 100.
			if (displayPercent > targetPercent) {
				if (--displayPercent < targetPercent) {
					displayPercent = targetPercent;
				}
				
				super.postInvalidateDelayed(animationDelay);
			}
		}

	}
}
