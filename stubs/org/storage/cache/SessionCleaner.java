// Stand-in for the outside session cache SessionCleaner: its calls go to the file cache org.b.a.a, which holds the entries.
package org.storage.cache;

import android.content.Context;

import org.b.a.a;
import org.json.JSONObject;

/** The app's cache of server responses under the names the callers use (see org.b.a.a). */
public class SessionCleaner {
    private final a cache;

    private SessionCleaner(a cache) {
        this.cache = cache;
    }

    public static SessionCleaner getInstance(Context context) {
        return new SessionCleaner(a.a(context));
    }

    public static SessionCleaner get(Context context) {
        return getInstance(context);
    }

    public static SessionCleaner with(Context context) {
        return getInstance(context);
    }

    public static SessionCleaner of(Context context) {
        return getInstance(context);
    }

    public String get(String key) {
        return cache.a(key);
    }

    public String getString(String key) {
        return cache.a(key);
    }

    public String getSessionCache(String key) {
        return cache.a(key);
    }

    public JSONObject getJson(String key) {
        return cache.b(key);
    }

    public JSONObject getSession(String key) {
        return cache.b(key);
    }

    public JSONObject read(String key) {
        return cache.b(key);
    }

    public void put(String key, String value) {
        cache.a(key, value);
    }

    public void put(String key, String value, int seconds) {
        cache.a(key, value, seconds);
    }

    public void putString(String key, String value, int seconds) {
        cache.a(key, value, seconds);
    }

    public void putJson(String key, JSONObject value, int seconds) {
        cache.a(key, value, seconds);
    }

    public void setSessionCache(String key, String value) {
        cache.a(key, value);
    }

    public void saveSession(String key, String value) {
        cache.a(key, value);
    }

    public void saveSessionJson(String key, JSONObject value) {
        cache.a(key, value);
    }

    public void saveSessionJson(String key, String value) {
        cache.a(key, value);
    }

    public boolean remove(String key) {
        return cache.c(key);
    }

    public boolean clear(String key) {
        return cache.c(key);
    }

    /** Drops the entry, so the next read goes to the server. */
    public boolean record(String key) {
        return cache.c(key);
    }
}
