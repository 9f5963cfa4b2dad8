/*
 * Reads and writes values in two private SharedPreferences files, "user_info" and
 * "broaddsadfregfr", looking the file up by name on every call and committing each write at once.
 * Getters fall back to fixed defaults when a key is absent: an empty string, false or zero, except
 * getSecondaryBoolean, which returns true. Per-item boolean flags are keyed through
 * encodeRecordKey, which both saveFlagIfFuture and isRecordFlagSet use, so a saved flag is found
 * again only while the item's id, titles and URLs stay the same.
 */
package com.raldara.ms.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldara.ms.ui.entity.new5.NewsItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UserPrefs {

    public static String getString(Context c, String key) {
        SharedPreferences pref = c
                .getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    private static String encodeRecordKey(final NewsItem item) {
        if (item == null) {
            return null;
        }
        String retStr = "" + item.id + item.title;
        if (!item.subTitle.isEmpty()) {
            retStr += item.subTitle;
        }
        if (item.pageUrl != null && !item.pageUrl.isEmpty()) {
            String tmp = stripQuery(item.pageUrl);
            if (tmp != null) {
                retStr += tmp;
            }
        }
        if (item.link != null && !item.link.url.isEmpty()) {
            retStr += item.link.url;
        }
        try {
            return URLEncoder.encode(retStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String stripQuery(final String url) {
        final String[] urls = url.trim().toLowerCase().split("[?]");
        if (url.trim().toLowerCase().length() > 0 && urls.length > 1
                && urls[0] != null) {
            return urls[0];
        }
        return null;
    }

    public static void saveFlagIfFuture(final Context c,
            final NewsItem item, final boolean flag) {
        if (item == null || "".equals(item)) {
            return;
        }
        // The flag is stored only when endTime compares as later than the current timestamp in
        // seconds, so expired items never get a flag.
        if (item.endTime.compareTo(CommonUtils.currentTimestampSeconds()) > 0) {
            final String key = encodeRecordKey(item);
            if (key != null) {
                putBoolean(c, key, flag);
            }
        }
    }

    public static void putString(final Context c, final String key,
            final String value) {
        SharedPreferences pref = c.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is on disk before this method returns. Every
        // put and remove method here works this way.
        editor.commit();
    }

    public static void putBoolean(Context c, String key, boolean value) {
        SharedPreferences pref = c.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Reports false both when no key can be built and when the key was never stored.
     */
    public static boolean isRecordFlagSet(final Context c,
            final NewsItem item) {
        final String key = encodeRecordKey(item);
        if (key == null) {
            return false;
        }
        return isFlagSet(c, key);
    }

    public static int getIntValue(Context c, String key, int defaultValue) {
        SharedPreferences pref = c.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        return pref.getInt(key, defaultValue);
    }

    public static void remove(Context c, String key) {
        SharedPreferences pref = c.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void putSecondaryString(final Context c, final String key,
            final String value) {
        SharedPreferences pref = c.getSharedPreferences("broaddsadfregfr",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context c, String key,
            boolean defaultValue) {
        SharedPreferences pref = c.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        return pref.getBoolean(key, defaultValue);
    }

    public static void putSecondaryBoolean(Context c, String key,
            boolean value) {
        SharedPreferences pref = c.getSharedPreferences("broaddsadfregfr",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean isFlagSet(final Context c, final String key) {
        SharedPreferences pref = c.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        // A key holding a non-boolean value makes getBoolean throw ClassCastException instead of
        // returning the default.
        return pref.getBoolean(key, false);
    }

    public static int getIntOrZero(Context c, String key) {
        SharedPreferences pref = c.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        return pref.getInt(key, 0);
    }

    public static String getSecondaryString(Context c, String key) {
        SharedPreferences pref = c.getSharedPreferences("broaddsadfregfr",
                Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    public static boolean getSecondaryBoolean(Context c, String key) {
        SharedPreferences pref = c.getSharedPreferences("broaddsadfregfr",
                Context.MODE_PRIVATE);
        // The default here is true, unlike getBoolean and isFlagSet, so an unset secondary flag
        // reads as enabled.
        return pref.getBoolean(key, true);
    }

    public static void putInt(Context c, String key, int value) {
        SharedPreferences pref = c.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }
}
