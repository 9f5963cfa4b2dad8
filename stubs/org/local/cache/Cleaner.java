// Stand-in for the outside cache Cleaner: a JSON cache of its own (a store apart from the app's DataCache), kept as the file cache DataCache keeps its entries.
package org.local.cache;

import android.content.Context;

import org.cache.util.DataCache;
import org.json.JSONObject;

public class Cleaner {
    private final DataCache cache;

    private Cleaner(DataCache cache) {
        this.cache = cache;
    }

    public static Cleaner from(Context context) {
        return new Cleaner(DataCache.get(context, "cleaner"));
    }

    public JSONObject get(String key) {
        return cache.getAsJSONObject(key);
    }

    public void put(String key, JSONObject value, int seconds) {
        cache.put(key, value, seconds);
    }
}
