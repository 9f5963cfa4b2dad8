/*
 * Stores contact list display options, tips, search history and the SIM account type in the
 * "contacts_info" preference file. Each accessor pairs one key with a default and reads through
 * the instance cached by CloudSharedPreferences. Writes go through preferencesCommit.
 * initUnAccounts writes the unselected-accounts key only when it is missing, so calling it again
 * keeps whatever saveUnAccounts stored.
 */
package com.chinamobile.contacts.im.config;

import android.content.Context;
import android.content.SharedPreferences;

public class ContactsSP {
	public static SharedPreferences getSP(Context context){
		return CloudSharedPreferences.getSharedPreferences(context, "contacts_info");
	}
	
	public static void clearSPCache(Context context){
		CloudSharedPreferences.cleareSPCache("contacts_info");
	}
	
	public static void initUnAccounts(Context context) {
		SharedPreferences instance = getSP(context);
		// The seeded value equals the default that getUnAccounts returns, so reads give the same
		// result before and after seeding.
		if (!instance.contains("SETTING_UNSELECTED_ACCOUNTS")) {
			String deselect = "";
				CloudSharedPreferences.preferencesCommit(
						instance.edit().putString("SETTING_UNSELECTED_ACCOUNTS", deselect));
			
		}

	}

	public static boolean isAccountUncheckExplain(Context context) {
		return getSP(context).getBoolean("SETTING_ACCOUNT_UNCHECK_EXPLAIN", true);
	}

	public static void saveAccountUncheckExplain(Context context, boolean isDisplay) {
		CloudSharedPreferences.preferencesCommit(
				getSP(context).edit().putBoolean("SETTING_ACCOUNT_UNCHECK_EXPLAIN", isDisplay));
	}
	
	/**
	 * Both SIM flags default to false, while the starred and empty-number flags default to true.
	 */
	public static boolean isDisplaySim(Context context) {
		return getSP(context).getBoolean("SETTING_DISPLAY_SIM", false);
	}
	
	public static boolean isDisplaySim2(Context context) {
		return getSP(context).getBoolean("SETTING_DISPLAY_SIM2", false);
	}
	
	/**
	 * Reads the same key that saveDisplayCom writes.
	 */
	@Deprecated
	public static boolean isDisplayStarred(Context context) {
		return getSP(context).getBoolean("SETTING_DISPLAY_COM", true);
	}
	
	@Deprecated
	public static void saveDisplayCom(Context context, boolean isDisplay) {
		CloudSharedPreferences.preferencesCommit(
				getSP(context).edit().putBoolean("SETTING_DISPLAY_COM", isDisplay));
	}
	
	public static void saveDisplaySim(Context context, boolean isDisplay) {
		CloudSharedPreferences.preferencesCommit(
				getSP(context).edit().putBoolean("SETTING_DISPLAY_SIM", isDisplay));
	}
	
	public static void saveDisplaySim2(Context context, boolean isDisplay) {
		CloudSharedPreferences.preferencesCommit(
				getSP(context).edit().putBoolean("SETTING_DISPLAY_SIM2", isDisplay));
	}
	
	public static boolean isDisplayEmptyNumber(Context context) {
		return getSP(context).getBoolean("SETTING_DISPLAY_EMPTY_NUMBER", true);
	}
	
	public static void saveDisplayEmptyNumber(Context context, boolean isDisplay) {
		CloudSharedPreferences.preferencesCommit(
				getSP(context).edit().putBoolean("SETTING_DISPLAY_EMPTY_NUMBER", isDisplay));
	}

	/**
	 * Returns the string last passed to saveUnAccounts, or the seeded or default value when
	 * nothing was saved.
	 */
	public static String getUnAccounts(Context context) {
		return getSP(context).getString("SETTING_UNSELECTED_ACCOUNTS", "");
	}

	public static void saveUnAccounts(Context context, String name) {
		CloudSharedPreferences.preferencesCommit(
				getSP(context).edit().putString("SETTING_UNSELECTED_ACCOUNTS", name));
	}

	/**
	 * Records the changed flag under its own key, separate from the unselected-accounts string.
	 */
	public static void saveSAChanged(Context context, boolean name) {
		CloudSharedPreferences.preferencesCommit(
				getSP(context).edit().putBoolean("SETTING_SELECTED_ACCOUNTS_CHANGED", name));
	}
	
	/**
	 * The whole history is one string that each save overwrites; getSearchHistorRecord returns
	 * null, not an empty string, when nothing was saved.
	 */
	public static void saveSearchHistorRecord(Context context, String name) {
		CloudSharedPreferences.preferencesCommit(
				getSP(context).edit().putString("search_history_record", name));
	}

	public static String getSearchHistorRecord(Context context) {
		return getSP(context).getString("search_history_record", null);
	}
	
	/**
	 * Both tip flags default to true until a save stores false.
	 */
	public static boolean isSearchTip(Context context) {
		return getSP(context).getBoolean("search_tip", true);
	}
	
	public static void saveSearchTip(Context context, boolean isDisplay) {
		CloudSharedPreferences.preferencesCommit(
				getSP(context).edit().putBoolean("search_tip", isDisplay));
	}
	
	public static boolean isStarTip(Context context) {
		return getSP(context).getBoolean("star_tip", true);
	}
	
	public static void saveStarTip(Context context, boolean isDisplay) {
		CloudSharedPreferences.preferencesCommit(
				getSP(context).edit().putBoolean("star_tip", isDisplay));
	}
	
	public static void saveSimAccountType(Context context, String type) {
		CloudSharedPreferences.preferencesCommit(
				getSP(context).edit().putString("sim_account_type", type));
	}

	/**
	 * Null when no SIM account type has been saved.
	 */
	public static String getSimAccountType(Context context) {
		return getSP(context).getString("sim_account_type", null);
	}
}
