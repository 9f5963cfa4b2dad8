// Stand-in for the outside cache Cleaner: a JSON cache of its own (a store apart from SessionCleaner's), kept as the file cache org.b.a.a keeps its entries.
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
        return new Cleaner(a.a(context, "cleaner"));
    }

    public JSONObject get(String key) {
        return cache.b(key);
    }

    public void put(String key, JSONObject value, int seconds) {
        cache.a(key, value, seconds);
    }
}
