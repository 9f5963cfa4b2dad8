package org.talravan.ecs.android.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {

	/**
	 * The number of the SIM in the phone; "" when it is unknown or may not be read.
	 */
	public static String getMobileNum(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm.getLine1Number();
			return number == null ? "" : number;
		} catch (Exception e) {
			return "";
		}
	}
}
