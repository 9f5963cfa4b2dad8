/*
 * Saves CacheEntry version records as JSON in Preferences under "<key>_updated" and reads them
 * back. store() runs under the owner's lock, asks the filter first, writes the request's current
 * entry, and refreshes the request whatever the outcome. load() parses whatever text was saved.
 */
package com.evrovan.cache.init;

import android.text.TextUtils;

import com.evrovan.base.service.cache.model.CacheEntry;
import com.evrovan.base.service.cache.model.CacheRequest;
import com.evrovan.hmt.sdk.util.Preferences;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/** 可配置对象版本信息缓存类
 */
final class VersionedCache {

	private Object lock;
	private CacheStoreFilter filter;
	/**
	 * Set while a store is underway, so a re-entrant call on the same thread, which the reentrant
	 * monitor would let in, is refused instead of nested.
	 */
	private boolean inProgress;
	
	public VersionedCache(CacheStoreFilter condition, Object locker) {
		this.filter = condition;
		this.lock = locker;
	}

	private static CacheEntry parseEntry(String text) {
		try {
			JSONObject json = new JSONObject(text);
			String key = json.getString("key");
			String version = json.getString("version");
			// The date is kept as epoch milliseconds, read back as text and then parsed; a missing
			// field or a non-numeric date yields null.
			long ts = Long.parseLong(json.getString("date"));
			return new CacheEntry(key, version, new Date(ts));
		} catch (JSONException ex) {
			ex.printStackTrace();
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static CacheEntry load(CacheEntry entry) {
		String key = versionKey(entry);
		String text = Preferences.getInstance().getString(key);
		// Empty or absent text means nothing was stored, so null is returned without parsing.
		return TextUtils.isEmpty(text) ? null : parseEntry(text);
	}

	private static String versionKey(CacheEntry entry) {
		// Entry key "abc" maps to "abc_updated", and a null key becomes "null_updated".
		return new StringBuilder(String.valueOf(entry.getKey())).append("_updated").toString();
	}

	private static String serialize(CacheEntry entry) {
		String text = null;
		JSONObject json = new JSONObject();
		try {
			json.put("key", entry.getKey());
			json.put("version", entry.getVersion());
			json.put("date", entry.getDate().getTime());
			text = json.toString();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return text;
	}

	public final boolean store(CacheRequest request) {
		synchronized (lock) {
			if (inProgress) {
				return false;
			}
			inProgress = true;
			try {
				if (!filter.accept(request)) {
					return false;
				}
				CacheEntry entry = request.getCurrentInfo();
				String text = serialize(entry);
				// If serialization fails, text is null and nothing is written, yet the call still
				// returns true.
				if (!TextUtils.isEmpty(text)) {
					String key = versionKey(entry);
					Preferences.getInstance().setString(key, text);
				}
				return true;
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			} finally {
				inProgress = false;
				// refresh runs on every path, including rejection and errors.
				request.refresh();
			}
		}
	}
}
