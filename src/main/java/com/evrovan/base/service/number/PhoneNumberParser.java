/*
 * Turns a raw dialed string into a PhoneNumberKey. It strips a country prefix, keeps only digits,
 * then cuts one known leading prefix taken from a fixed table. The static block computes the
 * shortest and longest table entry once, so stripLocalPrefix tries only lengths inside that
 * window.
 */
package com.evrovan.base.service.number;

import android.text.TextUtils;
import android.util.Pair;

import java.util.HashSet;
import java.util.Set;

public final class PhoneNumberParser {
	private static final String[] PREFIXES = { "17909", "17951", "17911", "17900", "12520", "10193", "12593" };
	private static Set prefixSet = new HashSet();
	/**
	 * Both bounds start at the extremes so that the first table entry sets them.
	 */
	private static int minPrefixLength = Integer.MAX_VALUE;
	private static int maxPrefixLength = Integer.MIN_VALUE;

	static {
		for (String pre : PREFIXES) {
			int length = pre.length();
			prefixSet.add(pre);
			if (length < minPrefixLength) {
				minPrefixLength = length;
			}
			if (length > maxPrefixLength) {
				maxPrefixLength = length;
			}
		}
	}

	public static PhoneNumberKey parse(String rawNumber) {
		PhoneNumberKey number = new PhoneNumberKey(rawNumber);
		number.setCountry("86", "中国");
		Pair stripped;
		// The forms are checked in order. "+86" and "0086" are cut off, and a 12-character number
		// starting with "01" followed by a non-zero digit loses its leading 0, so "013800138000"
		// becomes "13800138000".
		if (rawNumber.startsWith("+86")) {
			stripped = new Pair(rawNumber.substring(3), Boolean.valueOf(true));
		} else if (rawNumber.startsWith("0086")) {
			stripped = new Pair(rawNumber.substring(4), Boolean.valueOf(true));
		} else if (rawNumber.length() == 12 && rawNumber.startsWith("01") && rawNumber.charAt(2) != '0') {
			stripped = new Pair(rawNumber.substring(1), Boolean.valueOf(false));
		} else {
			stripped = new Pair(rawNumber, Boolean.valueOf(false));
		}

		String withoutCountry = (String) stripped.first;
		String normalized = digitsOnly(withoutCountry);
		// With no digits at all, for example "+86--", the key keeps null normalized and display
		// numbers.
		if (!TextUtils.isEmpty(normalized)) {
			number.setNormalizedNumber(normalized);

			String local = stripLocalPrefix(normalized);
			// An input that is exactly a table prefix leaves an empty local part, and number stays
			// unset.
			if (!TextUtils.isEmpty(local)) {
				number.setLocalNumber(local);
				number.setNumber(local);
			}
		}

		return number;
	}

	private static String digitsOnly(String s) {
		int length = s.length();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			char c = s.charAt(i);
			if (Character.isDigit(c)) {
				sb.append(c);
			}
		}

		return sb.toString();
	}

	/**
	 * Tries the longest allowed prefix first and removes only the first match, so
	 * "1795113800138000" loses "17951". Strings shorter than every prefix come back unchanged.
	 */
	private static String stripLocalPrefix(String s) {
		int length = s.length();
		if (length >= minPrefixLength) {
			for (int p = Math.min(length, maxPrefixLength); p >= minPrefixLength; --p) {
				String pre = s.substring(0, p);
				if (prefixSet.contains(pre)) {
					return s.substring(p);
				}
			}
		}

		return s;
	}
}
