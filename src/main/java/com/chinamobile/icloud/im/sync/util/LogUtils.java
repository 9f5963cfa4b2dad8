package com.chinamobile.icloud.im.sync.util;

import android.util.Log;

/**
 * Tagged logger of the sync code; without a tag it logs under "icloud".
 */
public class LogUtils {
    private final String tag;

    public LogUtils() {
        this("icloud");
    }

    public LogUtils(String tag) {
        this.tag = tag;
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
