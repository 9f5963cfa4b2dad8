/*
 * Hands out SharedPreferences by file name and caches each in a static map, so a name is opened
 * once until its entry is cleared.
 */
package com.chinamobile.contacts.im.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.raldara.ms.ui.BjApplication;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class CloudSharedPreferences {
	private static final Map sharedPreferencesMap = new HashMap();

	public static SharedPreferences getSharedPreferences(Context context,
			String name) {
		// A null context is tolerated by substituting the application context.
		if (context == null) {
			context = BjApplication.getInstance().getApplicationContext();
		}
		SharedPreferences sharedPreferences = (SharedPreferences) sharedPreferencesMap
				.get(name);
		if (sharedPreferences == null) {
			// Above API 10 the file is also opened with MODE_MULTI_PROCESS, so writes made by
			// another process are reloaded.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				sharedPreferences = context.getSharedPreferences(name,
						Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
			} else {
				sharedPreferences = context.getSharedPreferences(name,
						Context.MODE_PRIVATE);
			}
			sharedPreferencesMap.put(name, sharedPreferences);
		}
		return sharedPreferences;
	}

	/**
	 * Stores null rather than removing the key; getSharedPreferences treats null like an absent
	 * entry and reopens the file.
	 */
	public static void cleareSPCache(String name) {
		sharedPreferencesMap.put(name, null);
	}

	public static void preferencesCommit(SharedPreferences.Editor edit) {
		// apply() queues the disk write asynchronously, and commit() is the blocking form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			edit.apply();
		} else {
			edit.commit();
		}
	}

}
