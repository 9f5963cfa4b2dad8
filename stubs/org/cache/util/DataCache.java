// Stand-in for the outside file cache DataCache (not served by a registry): strings and JSON under a key, with an optional lifetime in seconds.
package org.cache.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * get(context) gives the cache of the app (files under its cache directory); put(key, value[, seconds])
 * stores, getAsString(key) reads a string, getAsJSONObject(key) reads JSON and remove(key) removes.
 * An entry read after its lifetime counts as missing and is removed.
 */
public class DataCache {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Map<String, DataCache> caches = new HashMap<String, DataCache>();
    private final File dir;

    private DataCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized DataCache get(Context context) {
        return get(context, "filecache");
    }

    /** A cache of its own, in the named directory under the app's cache directory. */
    public static synchronized DataCache get(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        DataCache cache = caches.get(dir.getPath());
        if (cache == null) {
            cache = new DataCache(dir);
            caches.put(dir.getPath(), cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        write(key, value, -1);
    }

    public void put(String key, String value, int seconds) {
        write(key, value, seconds);
    }

    public void put(String key, JSONObject value) {
        write(key, value.toString(), -1);
    }

    public void put(String key, JSONObject value, int seconds) {
        write(key, value.toString(), seconds);
    }

    /** The string stored under key, or null when there is none or it has expired. */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        String content;
        try {
            content = read(file);
        } catch (IOException e) {
            return null;
        }
        int newline = content.indexOf('\n');
        long expires = newline > 0 ? parseLong(content.substring(0, newline)) : 0;
        if (newline < 0 || (expires > 0 && System.currentTimeMillis() > expires)) {
            file.delete();
            return null;
        }
        return content.substring(newline + 1);
    }

    /** The JSON object stored under key, or null when there is none, it has expired or is no JSON. */
    public JSONObject getAsJSONObject(String key) {
        String value = getAsString(key);
        if (value == null) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    private synchronized void write(String key, String value, int seconds) {
        if (key == null || value == null) {
            return;
        }
        long expires = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            try {
                out.write((expires + "\n" + value).getBytes(UTF8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // a full or missing disk leaves the entry unstored
        }
    }

    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, UTF8);
        } finally {
            in.close();
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
