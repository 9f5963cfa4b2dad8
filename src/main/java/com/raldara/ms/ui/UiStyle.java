package com.raldara.ms.ui;

/** Spacing, text size and colours of the business list screens (720 px design, see ScreenDimens). */
public class UiStyle extends ScreenDimens {
    public static int margin = Dimens.scale(20);
    public static int padding = Dimens.scale(20);
    public static int textSize = Dimens.scale(28);
    public static int textColor = colorDarkGrey;
    public static int pageBgColor = colorLightGrey;
    public static int listBgColor = colorLightGrey;

    public static int dip(int value) {
        return dp2px(value);
    }
}
