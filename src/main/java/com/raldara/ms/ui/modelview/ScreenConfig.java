package com.raldara.ms.ui.modelview;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Static screen metrics shared across the app. They are filled by ScreenUtil.initScreen and stay
 * at zero until then.
 */
public class ScreenConfig {

	public static int dividerColor;

	public static int screenWidth;

	public static int screenHeight;

	public static int widthDp;

	public static int heightDp;

	public static int layoutMargin;

	/**
	 * the real density in this device
	 */
	public static float density;

	/**
	 * the density dpi in this device represent
	 * ldpi:120,mdpi:160,tvdpi:213,hdpi:240,xhdpi:320
	 * 160dpi is the medium dpi, every resource is usually stored to match
	 * exactly this dpi. Applications are responsible for scaling these
	 * resources when drawing, the alternative (default) resources are specific
	 * to 160dpi.
	 */
	public static int densityDpi;

	public static Resources resources;

	public static BitmapFactory.Options decodeOptions;

	/**
	 * Scale relative to the 160 dpi baseline. For example, 80 gives 0.5 and 120 gives 0.75.
	 * Unlisted values, including 160, give 1.0.
	 */
	public static float getDensityScale() {

		float scale = 1.0f;

		switch (densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			scale = 1.5f;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			scale = 2.0f;
			break;
		case 80:
			scale = 0.5f;
			break;
		case DisplayMetrics.DENSITY_400:
			scale = 2.5f;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			scale = 3.0f;
			break;
		case 120:
			scale = 1.0f * 120 / 160;
			break;
		}
		return scale;
	}

}
