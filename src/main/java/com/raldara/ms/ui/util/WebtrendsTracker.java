package com.raldara.ms.ui.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics events (Webtrends parameter names): each event is a map of WT.* keys. The
 * Webtrends SDK here sends nothing, so the events go to the app's log.
 */
public class WebtrendsTracker {
    public static final String paramSiN = "WT.si_n";
    public static final String paramSiX = "WT.si_x";
    public static final String paramSiT = "WT.si_t";
    public static final String paramEvent = "WT.ev";
    public static final String KEY_SCENARIO_NAME = paramSiN;
    public static final String KEY_SCENARIO_STEP = paramSiX;
    public static final String KEY_EVENT = paramEvent;
    public static final String KEY_BUTTON = "WT.button";
    public static final String KEY_BUSINESS = "WT.biz";
    public static final String bizCodeKey = "WT.bizcode";
    public static final String eventKey = paramEvent;
    public static final String KEY_PAGE = "WT.page";

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void track(Map params) {
        record(params);
    }

    public static void trackButtonClick(Map params) {
        record(params);
    }

    public static void trackEvent(String event, String param) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(paramEvent, event);
        if (param != null) {
            params.put(paramSiX, param);
        }
        record(params);
    }

    public static void trackPage(String pageId, String param) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(KEY_PAGE, pageId);
        if (param != null) {
            params.put(paramSiX, param);
        }
        record(params);
    }

    private static synchronized void record(Map params) {
        Map<String, String> event = new HashMap<String, String>();
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                event.put(String.valueOf(key), value == null ? null : String.valueOf(value));
            }
        }
        FileLogger.info("WebtrendsTracker", event.toString());
    }
}
