package com.chinamobile.contacts.im.utils;

import android.content.Context;

import com.chinamobile.contacts.im.config.CallSP;

/**
 * The dial pad's key tone and vibration settings, read from CallSP into fields the pad checks on
 * each key press.
 */
public class VibrateDTMFUtils {
	public static boolean dtmfState;
	public static boolean vibrateState;

	public static void readDTMFState(Context context) {
		dtmfState = CallSP.isDtmfToneOn(context);
	}

	public static void readVibrateState(Context context) {
		vibrateState = CallSP.isVibrateOn(context);
	}
}
