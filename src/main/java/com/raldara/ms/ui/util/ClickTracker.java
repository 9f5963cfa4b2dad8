package com.raldara.ms.ui.util;

import java.util.HashMap;

/** Button clicks of the business screens (page and button id), reported through WebtrendsTracker. */
public class ClickTracker {
    public static final String pageIdKey = "WT.pageid";
    public static final String buttonIdKey = WebtrendsTracker.KEY_BUTTON;

    public static void trackButtonClick(HashMap<String, String> params) {
        WebtrendsTracker.trackButtonClick(params);
    }
}
