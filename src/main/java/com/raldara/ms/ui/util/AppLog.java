package com.raldara.ms.ui.util;

/** Log calls of some screens, written through FileLogger. */
public class AppLog {

    public static void debug(String tag, String msg) {
        FileLogger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        FileLogger.info(tag, msg);
    }

    public static void log(String tag, String msg) {
        FileLogger.info(tag, msg);
    }
}
