// Stand-in for the outside cache Cleaner, the JSON side of SessionCleaner: its calls go to the file cache org.b.a.a.
package org.local.cache;

import android.content.Context;

import org.b.a.a;
import org.json.JSONObject;

public class Cleaner {
    private final a cache;

    private Cleaner(a cache) {
        this.cache = cache;
    }

    public static Cleaner from(Context context) {
        return new Cleaner(a.a(context));
    }

    public JSONObject get(String key) {
        return cache.b(key);
    }

    public void put(String key, JSONObject value, int seconds) {
        cache.a(key, value, seconds);
    }
}
