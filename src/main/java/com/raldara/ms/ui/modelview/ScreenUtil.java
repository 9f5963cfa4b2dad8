/*
 * Reads the Activity's display metrics and configuration into the static fields of ScreenConfig,
 * which other views read afterwards, and picks a height from the screen width by screen class and
 * orientation. isSmallScreen, isPortrait and isLandscape read those stored fields, so they give
 * correct answers only after initScreen has run.
 */
package com.raldara.ms.ui.modelview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Android 屏幕特性管理
 *
 * 根据 android.util.DisplayMetrics 保存屏幕相关资源
 */
public class ScreenUtil {
	public static int baseWidth = 600;

	// 初始化屏幕尺寸信息到全局配置中
	@SuppressLint("NewApi")
	public static void initScreen (Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		ScreenConfig.screenWidth = displayMetrics.widthPixels;
		ScreenConfig.screenHeight = displayMetrics.heightPixels;
		ScreenConfig.densityDpi = displayMetrics.densityDpi;

		ScreenConfig.resources = activity.getResources();
		// Density and resources are stored before the checks below, which read them.
		ScreenConfig.density = ScreenConfig.getDensityScale();  //设备密度值
		ScreenConfig.layoutMargin = ScreenConfig.resources.getConfiguration().orientation; //水平还是垂直

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inJustDecodeBounds = false; //默认false

		ScreenConfig.decodeOptions = options;

		// Small screens: 720 px wide gives heightDp 612; portrait uses 0.6 (432) and landscape 0.4
		// (288). Any other orientation leaves heightDp at its previous value.
		if (ScreenUtil.isSmallScreen()) { // 如果是小屏幕设备
			ScreenConfig.widthDp = ScreenConfig.screenWidth;
			ScreenConfig.heightDp = (int) (ScreenConfig.screenWidth * 0.85);
			ScreenConfig.dividerColor = ScreenConfig.screenWidth;

		} else if (ScreenUtil.isPortrait()) { // 如果是垂直方向
			ScreenConfig.heightDp = (int) (ScreenConfig.screenWidth * 0.6);
		} else if (ScreenUtil.isLandscape()) { // 如果是水平方向
			ScreenConfig.heightDp = (int) (ScreenConfig.screenWidth * 0.4);
		}
	}

	// 是否是小屏幕，小于 600 dip
	public static boolean isSmallScreen() {
		int smallestWidth = ScreenConfig.screenWidth > ScreenConfig.screenHeight ? ScreenConfig.screenHeight
				: ScreenConfig.screenWidth;

		// Smaller side divided by density; e.g. 1080 px at density 2.0 is 540, below 600, so the
		// screen counts as small.
		return !(smallestWidth / ScreenConfig.density >= 600.0F);
	}

	// 是否是垂直方向
	public static boolean isPortrait() {
		return ScreenConfig.resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	// 是否是水平方向
	public static boolean isLandscape() {
		return ScreenConfig.resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

}
