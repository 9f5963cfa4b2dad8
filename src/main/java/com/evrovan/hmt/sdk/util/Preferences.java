/*
 * Wraps one private SharedPreferences file behind a singleton with synchronized getters and
 * setters. init must run before any get or set, since the static preferences and editor stay null
 * until then. Each setter commits synchronously through the one shared editor.
 */
package com.evrovan.hmt.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class Preferences {

    private static Preferences instance = null;
    private static SharedPreferences preferences = null;
    private static SharedPreferences.Editor editor = null;

    private Preferences() {}

    public static void init(Context ctx) {
        preferences = ctx.getSharedPreferences("OppoSdkSetting", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    public synchronized long getLong(String key) {
        // A missing key reads as 0 here and as null in getString.
        return preferences.getLong(key, 0);
    }

    public synchronized String getString(String key) {
        return preferences.getString(key, null);
    }

    public synchronized void setLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public synchronized void setString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

}
