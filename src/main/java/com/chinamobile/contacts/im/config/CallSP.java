/*
 * Reads and writes call screen settings, each under one key in the preference file named
 * "call_info". Getters go through getSP, which reuses the instance cached by
 * CloudSharedPreferences. Most setters write through preferencesCommit, so whether a write blocks
 * depends on the platform level. clearSPCache drops the cached instance so the next getSP opens
 * the file again.
 */
package com.chinamobile.contacts.im.config;

import android.content.Context;
import android.content.SharedPreferences;

public class CallSP {

	public static SharedPreferences getSP(Context context){
		return CloudSharedPreferences.getSharedPreferences(context, "call_info");
	}
	
	public static void clearSPCache(){
		CloudSharedPreferences.cleareSPCache("call_info");
	}
	
	/**
	 * Defaults to true when the key was never written.
	 */
	public static boolean isInCallLocalState(Context context){
		return getSP(context).getBoolean("incall_loc_state", true);
	}
	
	public static void saveInCallLocalState(Context context,boolean state){
		CloudSharedPreferences.preferencesCommit(
				getSP(context).edit().putBoolean("incall_loc_state", state));
	}
	
	public static void saveInCallShowState(Context context,boolean incallShowState){
		CloudSharedPreferences.preferencesCommit(
				getSP(context).edit().putBoolean("incall_show_state", incallShowState));
	}

	/**
	 * Off by default, unlike the vibrate and save-stranger flags, which default to true.
	 */
	public static boolean isDtmfToneOn(Context context){
		return getSP(context).getBoolean("dtmf_tone_on", false);
	}
	
	
	public static void saveDtmfToneOn(Context context,boolean s){
		CloudSharedPreferences.preferencesCommit(
				getSP(context).edit().putBoolean("dtmf_tone_on", s));
	}
	public static boolean isVibrateOn(Context context){
		return getSP(context).getBoolean("vibrate_on", true);
	}
	
	public static void saveVibrateOn(Context context,boolean s){
		CloudSharedPreferences.preferencesCommit(
				getSP(context).edit().putBoolean("vibrate_on", s));
	}
	

	public static boolean isSaveStrangerOn(Context context){
		return getSP(context).getBoolean("save_stranger_on", true);
	}
	
	
	public static void saveSaveStrangerOn(Context context,boolean s){
		CloudSharedPreferences.preferencesCommit(
				getSP(context).edit().putBoolean("save_stranger_on", s));
	}
	
	/**
	 * Returns 0 when no theme was saved.
	 */
	public static int getIncallTheme(Context context) {
		return getSP(context).getInt("INCALL_SCREEN_THEME", 0);
	}

	public static void saveIncallTheme(Context context, int showAction) {
		CloudSharedPreferences.preferencesCommit(
						getSP(context).edit().putInt("INCALL_SCREEN_THEME",showAction));
	}
	/**
	 * Generic string access for keys outside the named settings; returns null if the key is
	 * absent.
	 */
	public static String getOtherDefault(Context context , String key){
		return getSP(context).getString(key, null);
	}
	public static void setOtherDefault(Context context,
			String key, String value) {
		// Unlike the other setters, this writes with commit(), which blocks until the value is
		// stored, at every platform level.
		SharedPreferences.Editor editor = getSP(context).edit();
		editor.putString(key, value);
		editor.commit();
	}
}
