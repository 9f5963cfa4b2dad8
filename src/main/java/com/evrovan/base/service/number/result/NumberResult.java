/*
 * Base result tied to one PhoneNumberKey, with a timestamp that TagIndexedLookup sets to the data
 * version. toString is empty unless a subclass overrides it.
 */
package com.evrovan.base.service.number.result;

import com.evrovan.base.service.number.PhoneNumberKey;

public class NumberResult {
	private long time;
	private PhoneNumberKey number;
	private boolean enabled = true;

	public NumberResult(PhoneNumberKey number) {
		this.number = number;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String toString() {
		return "";
	}
}
