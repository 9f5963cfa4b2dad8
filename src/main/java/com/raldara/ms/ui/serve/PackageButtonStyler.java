package com.raldara.ms.ui.serve;

import android.view.View;

import com.raldara.ms.ui.service.MyMobileFragment;

import java.text.SimpleDateFormat;

/**
 * Sizes, coloured text and failure texts of the package and score screens (the helpers of
 * MyMobileFragment under the names these screens use).
 */
public class PackageButtonStyler {
    public static final SimpleDateFormat timeFormat = MyMobileFragment.dateFormat;

    public static String colorText(String text, int color) {
        return MyMobileFragment.wrapWithColor(text, color);
    }

    /** The text shown for a failed load (see MyMobileFragment.pickMessage). */
    public static String getErrorMessage(int code, String msg) {
        return MyMobileFragment.pickMessage(code, msg);
    }

    public static String errorMessage(int code, String msg) {
        return getErrorMessage(code, msg);
    }

    public static String formatError(int code, String msg) {
        return getErrorMessage(code, msg);
    }

    public static void setSize(View view, int width, int height) {
        MyMobileFragment.setSize(view, width, height);
    }

    public static void styleButton(View view, int width, int height) {
        setSize(view, width, height);
    }

    public static void setWidth(View view, int width) {
        MyMobileFragment.setWidth(view, width);
    }

    public static void setHeight(View view, int height) {
        MyMobileFragment.setHeight(view, height);
    }

    public static void setLayoutVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }
}
