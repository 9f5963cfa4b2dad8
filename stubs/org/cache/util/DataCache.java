// Stand-in for the outside data cache DataCache: its calls go to the file cache org.b.a.a.
package org.cache.util;

import android.content.Context;

import org.b.a.a;
import org.json.JSONObject;

public class DataCache {
    private final a cache;

    private DataCache(a cache) {
        this.cache = cache;
    }

    public static DataCache get(Context context) {
        return new DataCache(a.a(context));
    }

    public static DataCache getInstance(Context context) {
        return get(context);
    }

    public String getAsString(String key) {
        return cache.a(key);
    }

    public String getCachedData(String key) {
        return cache.a(key);
    }

    public JSONObject getAsJSONObject(String key) {
        return cache.b(key);
    }

    public void put(String key, String value) {
        cache.a(key, value);
    }

    public void put(String key, String value, int seconds) {
        cache.a(key, value, seconds);
    }

    public void put(String key, JSONObject value) {
        cache.a(key, value);
    }

    public void put(String key, JSONObject value, int seconds) {
        cache.a(key, value, seconds);
    }

    public boolean remove(String key) {
        return cache.c(key);
    }
}
