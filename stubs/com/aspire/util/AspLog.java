// Replacement for the aspire logging helper: hands the lines on to android.util.Log.
package com.aspire.util;

import android.util.Log;

public class AspLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
