/*
 * Holds one phone number in its raw, normalized and local forms, plus country data. The
 * package-private setters let PhoneNumberParser fill it after construction.
 */
package com.evrovan.base.service.number;

import android.text.TextUtils;

public final class PhoneNumberKey {
	private String rawNumber;
	private String number;
	private String normalizedNumber;
	private String countryName;
	private String countryCode;
	private String prefix;

	private String localNumber;
	private String location;
	private int type = 0;

	/**
	 * Null or empty input throws, so every key has a raw number.
	 */
	public PhoneNumberKey(String rawNumber) {
		if (TextUtils.isEmpty(rawNumber)) {
			throw new IllegalArgumentException("empty raw number");
		}

		this.rawNumber = rawNumber;
	}

	void setNumber(String value) {
		this.number = value;
	}

	void setNormalizedNumber(String value) {
		this.normalizedNumber = value;
	}

	void setLocalNumber(String value) {
		this.localNumber = value;
	}

	public String getNumber() {
		return number;
	}

	/**
	 * Puts prefix before number only when type is 2 and prefix is non-empty. Otherwise it returns
	 * number, which stays null if the parser found no digits.
	 */
	public String getDisplayNumber() {
		return type == 2 ? (TextUtils.isEmpty(prefix) ? number : prefix + number) : number;
	}

	void setCountry(String code, String name) {
		countryCode = code;
		countryName = name;
	}

	public String toString() {
		return String.format("%s-%s", getDisplayNumber(), location);
	}
}
