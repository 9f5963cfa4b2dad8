package com.raldara.ms.ui.account;

import android.content.Context;

import com.raldara.ms.ui.util.WebtrendsTracker;

/**
 * Reports the pages the user opens and the events on them to the statistics service (through
 * WebtrendsTracker).
 */
public class AppServiceManager {
    private final Context context;

    public AppServiceManager(Context context, Object listener) {
        this.context = context;
    }

    public void track(String pageId) {
        WebtrendsTracker.trackPage(pageId, null);
    }

    public void track(String pageId, String param) {
        WebtrendsTracker.trackPage(pageId, param);
    }

    public void record(String pageId) {
        track(pageId);
    }

    public void report(String code) {
        WebtrendsTracker.trackEvent(code, null);
    }

    public void reportWithParam(String code, String param) {
        WebtrendsTracker.trackEvent(code, param);
    }
}
