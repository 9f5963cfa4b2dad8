package org.talravan.ecs.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.talravan.ecs.android.common.SpuConsts;

/**
 * The settings of the customer-service screens, kept in one preferences file.
 */
public class SharedPreferencesUtil {

	private static final String PREFERENCES_NAME = "ecs_lib_settings";

	/** The first entry of ecs_lib_count_of_related_issues. */
	private static final int DEFAULT_COUNT_OF_RELATED_ISSUES = 3;

	private static SharedPreferencesUtil instance;

	private SharedPreferences preferences;

	private SharedPreferencesUtil(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized SharedPreferencesUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferencesUtil(context);
		}
		return instance;
	}

	public int getCountOfRelatedIssues() {
		return preferences.getInt(SpuConsts.COUNT_OF_RELATED_ISSUES, DEFAULT_COUNT_OF_RELATED_ISSUES);
	}

	public void setCountOfRelatedIssues(int count) {
		preferences.edit().putInt(SpuConsts.COUNT_OF_RELATED_ISSUES, count).commit();
	}
}
