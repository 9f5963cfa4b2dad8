package com.raldara.ms.ui.util;

import android.content.Context;

/** The app's settings (the "user_info" preferences of UserPrefs) under the names some screens use. */
public class PrefUtil {

    public static boolean getBoolean(Context c, String key) {
        return UserPrefs.isFlagSet(c, key);
    }

    public static int getInt(Context c, String key) {
        return UserPrefs.getIntOrZero(c, key);
    }

    public static String getString(Context c, String key) {
        return UserPrefs.getString(c, key);
    }

    public static void putBoolean(Context c, String key, boolean value) {
        UserPrefs.putBoolean(c, key, value);
    }

    public static void putInt(Context c, String key, int value) {
        UserPrefs.putInt(c, key, value);
    }

    public static void putString(Context c, String key, String value) {
        UserPrefs.putString(c, key, value);
    }
}
