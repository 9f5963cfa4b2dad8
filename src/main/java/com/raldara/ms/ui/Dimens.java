package com.raldara.ms.ui;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Sizes (for a 720 px wide design, scaled to the screen) and colours of the older screens; the
 * tables and helpers are those of ScreenDimens, which BjApplication sets up at start.
 */
public class Dimens extends ScreenDimens {
    public static int[] sizes = table();
    public static int[] px = sizes;
    public static int[] scaledSizes = sizes;
    public static int[] scaledPx = sizes;
    public static int[] scaledSize = sizes;
    public static int[] scaledHeights = sizes;

    public static int padding = scale(20);
    public static int paddingSize = scale(20);
    public static int pagePadding = scale(20);
    public static int outerPadding = scale(20);
    public static int boundaryPadding = scale(20);
    public static int pageMargin = 20;
    public static int margin = scale(20);
    public static int marginSize = scale(20);
    public static int spacing = scale(16);
    public static int spacingMedium = scale(16);
    public static int spacingSmall = scale(10);
    public static int itemSpacing = scale(20);
    public static int itemPadding = scale(16);
    public static int textPadding = scale(10);
    public static int arrowHeight = scale(36);
    public static float cornerRadius = scale(10);

    public static int textSize = scale(28);
    public static int textSizeNormal = scale(28);
    public static int textSizeSmall = scale(24);
    public static int smallTextSize = scale(24);
    public static int tagTextSize = scale(22);
    public static int itemTextSize = scale(28);
    public static int contentTextSize = scale(26);
    public static int titleTextSize = scale(32);
    public static int buttonTextSize = scale(30);

    public static int textColor = colorDarkGrey;
    public static int textColorDark = colorDarkGrey;
    public static int textColorNormal = colorGreyText;
    public static int textColorGray = colorGreyText;
    public static int textColorHighlight = colorBlueNav;
    public static int titleColor = colorDarkGrey;
    public static int titleTextColor = colorDarkGrey;
    public static int subtitleColor = colorGreyText;
    public static int descColor = colorGreyText;
    public static int hintColor = colorGreyHint;
    public static int logoTextColor = colorWhite;
    public static int primaryColor = colorDarkGrey;
    public static int secondaryColor = colorGreyText;
    public static int accentColor = colorOrange;
    public static int buttonColor = colorBlueNav;
    public static int buttonTextColor = colorWhite;
    public static int backgroundColor = colorWhite;
    public static int bgColor = colorWhite;
    public static int cardColor = colorWhite;
    public static int panelColor = colorWhite;
    public static int listItemColor = colorWhite;
    public static int tableBackground = colorWhite;
    public static int titleBgColor = colorLightGrey;
    public static int contentBgColor = colorLightGrey;
    public static int webBackgroundColor = colorWhite;
    public static int lineColor = colorGreyBorder;
    public static int borderColor = colorGreyBorder;
    public static int strokeColor = colorGreyBorder;

    private static int[] table() {
        if (scaleTable == null && BjApplication.getAppContext() != null) {
            initScreen(BjApplication.getAppContext());
        }
        return scaleTable;
    }

    /** A size of the 720 px design on this screen. */
    public static int scale(int size) {
        return table() == null ? size : scaleToScreen(size);
    }

    public static int toPx(int size) {
        return scale(size);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dp(int dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    /** Height of the title bar of a screen. */
    public static int getTitleHeight(Activity activity) {
        return scale(90);
    }

    public static void setSize(View view, int width, int height) {
        setViewSize(view, width, height);
    }

    /** Background with the given corner radii (top left, top right, bottom right, bottom left) and border. */
    public static void setRoundBackground(View view, int color, float topLeft, float topRight, float bottomRight,
            float bottomLeft, int strokeColor, int strokeWidth) {
        setRoundedBackground(view, color, topLeft, topRight, bottomRight, bottomLeft, strokeColor, strokeWidth);
    }

    public static void setItemBackground(View view, int color, boolean round, boolean border) {
        setBackgroundStyle(view, color, round, border);
    }

    public static void setCardBackground(View view, int color, boolean round, boolean border) {
        setBackgroundStyle(view, color, round, border);
    }

    public static void setButtonBackground(View view, int color, boolean round, boolean border) {
        setBackgroundStyle(view, color, round, border);
    }

    /** Button background in color, in pressedColor while it is pressed. */
    public static void setButtonBackgroundWithSecondColor(View view, int color, boolean round, boolean border,
            int pressedColor) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] { android.R.attr.state_pressed }, shape(pressedColor, round, border));
        states.addState(new int[0], shape(color, round, border));
        view.setBackgroundDrawable(states);
    }

    private static GradientDrawable shape(int color, boolean round, boolean border) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        if (round) {
            drawable.setCornerRadius(cornerRadius);
        }
        if (border) {
            drawable.setStroke(1, borderColor);
        }
        return drawable;
    }
}
