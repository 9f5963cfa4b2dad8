/*
 * Describes one cached item by key, version string and date, plus optional extra text. Only the
 * extra text can change after construction, and getVersionNumber turns the version string into a
 * number.
 */
package com.evrovan.base.service.cache.model;

import android.text.TextUtils;

import java.util.Date;

public final class CacheEntry {
	private String key;
	private String version;
	private Date date;
	private String extraInfo;

	public CacheEntry(String key) {
		// A key-only entry has no version and the epoch date, so its version number is 0.
		this(key, null, new Date(0));
	}

	public CacheEntry(String key, String version, Date date) {
		this.key = key;
		this.version = version;
		this.date = date;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * Trims the ends and removes every dot, then parses, so " 2.10.5 " gives 2105. A null, empty
	 * or non-numeric version yields 0 after printing the stack trace.
	 */
	public long getVersionNumber() {
		long ll = 0l;

		if (!TextUtils.isEmpty(version)) {
			try {
				ll = Long.parseLong(version.trim().replace(".", ""));
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			}
		}

		return ll;
	}

	public Date getDate() {
		return date;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public String getKey() {
		return key;
	}

	public String getVersion() {
		return version;
	}

	public String toString() {
		return String.format("%s[%s--%s]", key, version, date.toLocaleString());
	}
}
