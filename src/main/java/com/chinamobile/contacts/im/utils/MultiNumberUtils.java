package com.chinamobile.contacts.im.utils;

/**
 * Auxiliary (virtual) numbers of the line: a call through auxiliary number k is dialled, and
 * logged, as "95096" + k + number, k from 1 to 3; messages go out as "10658230" + k + number
 * (see MultiSimCardAccessorDefault). These helpers read such log entries back.
 */
public class MultiNumberUtils {
	/** Auxiliary number chosen for the message being composed; 0 is the main number. */
	public static int auxiliaryNumFlag = 0;

	static final String CALL_PREFIX = "95096";

	/** 1 to 3 when the number was dialled through an auxiliary number, else 0. */
	static int auxiliaryIndex(String number) {
		if (number == null || number.length() <= CALL_PREFIX.length() + 1
				|| !number.startsWith(CALL_PREFIX)) {
			return 0;
		}
		char k = number.charAt(CALL_PREFIX.length());
		return k >= '1' && k <= '3' ? k - '0' : 0;
	}

	/** Label of an outgoing entry made through an auxiliary number, "" otherwise. */
	public static String GetVirtualNumberType(String number) {
		int k = auxiliaryIndex(number);
		return k == 0 ? "" : "副号" + k;
	}

	/** Label of an incoming entry that reached an auxiliary number, "" otherwise. */
	public static String GetVirtualNumberInComingType(String number) {
		int k = auxiliaryIndex(number);
		return k == 0 ? "" : "副号" + k + "来电";
	}

	/** The other party's number without the auxiliary prefix. */
	public static String GetRealNumber(String number, int callType) {
		if (auxiliaryIndex(number) == 0) {
			return number;
		}
		return number.substring(CALL_PREFIX.length() + 1);
	}

	/** The number to dial back: an auxiliary entry keeps its prefix, so it calls back through it. */
	public static String GetCallNumber(String number, int callType) {
		return number;
	}
}
