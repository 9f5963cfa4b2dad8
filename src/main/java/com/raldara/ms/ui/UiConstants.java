package com.raldara.ms.ui;

/** The screen dimensions and colours under the name some screens use (see ScreenDimens). */
public class UiConstants extends ScreenDimens {
    public static int dimenSmall = Dimens.scale(20);
}
