/*
 * Holds screen-derived pixel sizes and fixed colours, plus helpers that build background drawables
 * and size views. initScreen reads the display, takes its shorter side as the base and fills
 * scaleTable with sizes scaled from a 720 px wide design; every dimen field depends on that. The
 * width, height, scale and divider getters run initScreen themselves while the short side is still
 * 0. scaleToScreen does not, so calling it first fails on the still-null table. All state is
 * static and shared by every caller.
 */
package com.raldara.ms.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.raldara.ms.ui.util.UserPrefs;

public class ScreenDimens {

	/**
	 * Each dimenN holds design size N scaled by scaleToScreen, and the b, c and d variants hold
	 * the same value as their plain twin. All of them stay 0 until initScreen runs.
	 */
	public static int dimen42;
	public static int dimen26;
	public static int dimen24;
	public static int dimen26b;
	public static int dimen32;
	public static int dimen26c;
	public static int dimen22;
	/**
	 * Entry i is i design units in pixels, screenShortSide * i / 720. initScreen builds it with
	 * 720 entries; it is null before that.
	 */
	public static int[] scaleTable; 
	public static int dimen48;
	public static int dimen42b;
	public static int dimen40;
	public static int dimen36;
	public static int dimen32b;
	public static int dimen30;
	public static int dimen28;
	public static int dimen26d;
	public static int dimen24b;
	public static int dimen22b;
	public static int dimen20;
	public static int dimen18;
	public static int dimen16;
	public static int dimen14;
	public static int dimen76;
	public static int dimen100;
	public static int dimen10;
	public static int dimen12;
	public static int dimen12Scaled;
	

	/**
	 * initScreen replaces this with the stored themechangetype value, or 0 when unset. getDivider
	 * treats 0 differently from every other value.
	 */
	public static int themeType =1;
	/**
	 * Colours are packed ARGB ints. A full alpha byte sets the sign bit, so opaque colours appear
	 * as negative numbers.
	 */
	public static int colorLightGrey = -592130;
	public static int colorTitleBlue = -16742961;
	public static int colorAccentBlue = -16742961;
	public static int colorBlueDark = -16673572;
	public static int colorWhite = -1;
	public static int colorPinkLight = -460552;
	public static int colorBlueDeep = -16673572;
	public static int colorWhiteText = -1;
	public static int colorDarkGrey = -13421773;
	public static int colorGreyText = -6974059;

	public static int colorBlueMid = -16673572;
	public static int colorGreenDark = -16743216;
	public static int colorGreyBorder = -3355444;
	public static int colorBlueSecondary = -16673572;
	public static int colorOrange = -25560;
	public static int colorBlueBright = -16742961;
	public static int colorBlueAlt = -16673572;
	public static int colorBlueNav = -16742961;
	/**
	 * parseColor runs when the class is first loaded.
	 */
	public static int colorSlate = Color.parseColor("#344051");
	public static int colorMagenta = Color.parseColor("#e33682");
	public static int colorTealDark = -13352879; 
	public static int colorGreyMuted = -8944231;
	public static int colorNavyGreen = -15291174;
	public static int colorWhiteBase = -1;
	public static int colorBlueStrong = -16742961;
	public static int colorGreyLight2 = -592138;
	public static int colorWhiteBg = -1;
	public static int colorGreyHint = -10066330;
	public static int colorBlueLink = -16742961;
	public static int colorYellowPale = -394759;
	public static int colorDarkGreyAlt = -13421773;
	public static int colorBlueTop = -16742961;
	public static int colorWhiteAlt = -1;
	public static int colorBlueBottom = -16742961;
	public static int colorAmber = -16640;
	public static int colorGreyPale = -1421056;
	public static int colorWhiteSoft = -1;
	public static int colorGreyBorder2 = -3355444;
	public static int colorWhiteHi = -1;
	public static int colorGreyMid = -10066330;
	public static int colorWhiteLow = -1;
	// sizes and colours the service screens read (sizes scaled from the 720 px design in initScreen)
	public static int spacingInner;
	public static int spacingOuter;
	public static int paddingSmall;
	public static int paddingLarge;
	public static int titlePadding;
	public static int itemPaddingHorizontal;
	public static int horizontalPadding;
	/** A page's side margin in units of the 720 px design (not scaled: callers index scaleTable). */
	public static int pageMarginUnits = 30;
	public static int dimenTimeText;
	public static int detailTextSize;
	public static int textSizeMedium;
	public static int textSizeLarge;
	public static int bodyTextSize;
	public static int primaryTextColor = -13421773;
	public static int secondaryTextColor = -6974059;
	public static int subTextColor = -6974059;
	public static int textColorSecondary = -10066330;
	public static int dividerColor = -3355444;
	public static int valueColor = -25560;
	public static int colorPanelBackground = -592130;
	public static int buttonStrokeColor = -16742961;
	public static int buttonFillColor = -1;
	public static int pageBackgroundColor = Color.parseColor("#efeff4");
	public static int colorButtonText = -16742961;

	/**
	 * Returns pixels for a dp value, exactly as dp2px does.
	 */
	public static int toDp(float dipValue) {
		return dp2px(dipValue);
	}

	public static void setCornerBackground(View view, int color, boolean asRound, boolean asBorder) {
		setBackgroundStyle(view, color, asRound, asBorder);
	}

	/**
	 * Adds 0.5 before truncating, which rounds to the nearest pixel: density 1.5 and 3 dp give 4.5
	 * + 0.5 = 5. density is 0 until initScreen runs, so every result is 0 before then.
	 */
	public static int dp2px(float dipValue) {
		return (int) (density * dipValue  + 0.5f);
	}

	/**
	 * initScreen sets this to a raw 10 px, not scaled with the screen; it is 0 before that.
	 */
	public static  float defaultCornerRadius;
	// sizes are given for a 720 px wide screen; smaller values come from the precomputed table
	public static final int scaleToScreen(int size) {
		// Sizes of 720 and up are computed; smaller ones are table look-ups, so scaleTable must
		// exist and size must not be negative. On a 1080 px short side, 30 becomes 1080 * 30 / 720
		// = 45.
		if (size >= 720)
			return scaleInt(size);
		else
			return scaleTable[size];
	}

	/**
	 * Must run before any scaleToScreen call. getScreenWidth and the other getters run it on
	 * demand.
	 */
	public static void initScreen(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		themeType = UserPrefs.getIntOrZero(context, "themechangetype");
		screenShortSide = dm.widthPixels;
		screenLongSide = dm.heightPixels;
		// Width and height follow the current orientation. The swap makes the shorter side the
		// base either way, so a landscape 1920 x 1080 display still scales from 1080.
		if(screenShortSide > screenLongSide){
			int temp = screenShortSide;
			screenShortSide  = screenLongSide;
			screenLongSide = temp;
		}
		density = context.getResources().getDisplayMetrics().density;
		// The table has to be filled before the assignments below, which read it through
		// scaleToScreen.
		scaleTable = new int[720];
		for(int i=0;i<scaleTable.length;i++)
			scaleTable[i] = scaleInt(i);

		dimen42 = scaleToScreen(42);
		dimen26 = scaleToScreen(26);
		dimen24 = scaleToScreen(24);
		dimen26b = scaleToScreen(26);
		dimen32 = scaleToScreen(32);
		dimen26c = scaleToScreen(26);
		dimen22 = scaleToScreen(22);
		dimen48 = scaleToScreen(48);
		dimen42b = scaleToScreen(42);
		dimen40 = scaleToScreen(40);
		dimen36 = scaleToScreen(36);
		dimen32b = scaleToScreen(32);
		dimen30=scaleToScreen(30);
		dimen28 = scaleToScreen(28);
		dimen26d =scaleToScreen(26);
		dimen24b = scaleToScreen(24);
		dimen22b = scaleToScreen(22);
		dimen20 = scaleToScreen(20);
		dimen18 = scaleToScreen(18);
		dimen16 = scaleToScreen(16);
		dimen14 = scaleToScreen(14);
		dimen76 = scaleToScreen(76);
		dimen100 = scaleToScreen(100);
		dimen10 =scaleToScreen(10);
		// dimen12 stays an unscaled 12; dimen12Scaled holds the scaled value.
		dimen12=12;
		dimen12Scaled=scaleToScreen(12);
		defaultCornerRadius=10;
		spacingInner = scaleToScreen(20);
		spacingOuter = scaleToScreen(30);
		paddingSmall = scaleToScreen(10);
		paddingLarge = scaleToScreen(30);
		titlePadding = scaleToScreen(20);
		itemPaddingHorizontal = scaleToScreen(30);
		horizontalPadding = scaleToScreen(30);
		dimenTimeText = scaleToScreen(22);
		detailTextSize = scaleToScreen(24);
		textSizeMedium = scaleToScreen(28);
		textSizeLarge = scaleToScreen(32);
		bodyTextSize = scaleToScreen(26);
	}
	
	
	/**
	 * Radii are in pixels. Each is given twice, as the x and y radius of its corner, in the order
	 * top-left, top-right, bottom-right, bottom-left. A strokeColor of 0 draws no border, whatever
	 * strokeWidth is.
	 */
	public static void setRoundedBackground(View view, int color, float topLeft, float topRight, float bottomRight, float bottomLeft,int strokeColor,int strokeWidth) {
	 GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadii(new float[] {topLeft, topLeft,topRight, topRight,bottomRight, bottomRight, bottomLeft,bottomLeft });
		if(strokeColor!=0) {
			drawable.setStroke(strokeWidth, strokeColor);
		}
		view.setBackgroundDrawable(drawable);
		}

	
	/**
	 * Edits the view's existing LayoutParams, so the view must already have them. Setting them
	 * back makes the new size take effect.
	 */
	public static void setViewSize(View view,int w,int h) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height=h;
		lp.width  = w;
		view.setLayoutParams(lp);
	}
	
	public static void setBackgroundStyle(View view,int color,boolean asRound,boolean asBorder) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		// This radius is 12 scaled design units (18 px on a 1080 px short side). The two variants
		// below use the raw defaultCornerRadius instead.
		if(asRound)
			drawable.setCornerRadius(scaleToScreen(12));
		if(asBorder)
		drawable.setStroke(1, colorGreyBorder);
		view.setBackgroundDrawable(drawable);
	}
	public static void setBackgroundStyleWithStroke(View view,int color,boolean asRound,boolean asBorder,int strokecolor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		if(asRound)
			drawable.setCornerRadius(defaultCornerRadius);
		if(asBorder)
		drawable.setStroke(1, strokecolor);
		view.setBackgroundDrawable(drawable);
	}

	private static final int scaleInt(int size) {

		// Multiplying before dividing truncates only once: on a 480 px short side, 26 gives 480 *
		// 26 / 720 = 17.
		return (screenShortSide) * size / 720;
	}

	public static void setBackgroundRadius(View view,int color,boolean asRound,boolean asBorder) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		if(asRound)
			drawable.setCornerRadius(defaultCornerRadius);
		if(asBorder)
		drawable.setStroke(1, ScreenDimens.colorGreyBorder);
		view.setBackgroundDrawable(drawable);
	}
	
	/**
	 * 0 means initScreen has not run, and the getters below use it as that flag.
	 */
	private static int screenShortSide;
	private static int screenLongSide;
	public static float density;
	
	/**
	 * Returns the shorter side whatever the orientation; getScreenHeight returns the longer one.
	 */
	public static int getScreenWidth(Context context){
		if(screenShortSide==0){
			initScreen(context);
		}
		return screenShortSide;
	}
	public static int getScreenHeight(Context context){
		if(screenLongSide==0){
			initScreen(context);
		}
		return screenLongSide;
	}
	public static int getScale100(Context context){
		if(screenShortSide==0){
			initScreen(context);
		}
		// 100 design units, for example 150 px on a 1080 px short side.
		return scaleTable[100];
	}
	public static int getDivider(Context context){
		if(screenShortSide==0){
			initScreen(context);
		}
		// Theme 0 uses 100 and every other theme 118. On a 1080 px short side that gives 1080 *
		// 100 / 180 / 4 = 150, or 1080 * 118 / 180 / 4 = 177.
		return screenShortSide*(themeType==0?100:118)/180/4;

	}
}
