/*
 * Keeps one int, the current display mode, in the preference file current_show_content, read and
 * written through CloudSharedPreferences. saveMode commits through preferencesCommit, and getMode
 * returns -1 when no mode was saved. clearSPCache passes the same file name to cleareSPCache.
 */
package com.chinamobile.contacts.im.contacts.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.contacts.im.config.CloudSharedPreferences;

/**
 * 记录当前显示的内容
 */
public class MerchantsListSP {

    public static SharedPreferences getSP(Context context) {
        return CloudSharedPreferences.getSharedPreferences(context,
                "current_show_content");
    }

    public static void saveMode(Context context, int isQuan) {

        SharedPreferences shared = getSP(context);
        SharedPreferences.Editor editor = shared.edit().putInt("mode", isQuan);
        CloudSharedPreferences.preferencesCommit(editor);

    }

    public static int getMode(Context context) {
        SharedPreferences shared = getSP(context);
        return shared.getInt("mode", -1);
    }

    public static void clearSPCache() {
        CloudSharedPreferences.cleareSPCache("current_show_content");
    }

}
