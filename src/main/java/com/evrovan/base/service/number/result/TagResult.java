/*
 * A result made of a tag alone, as OfficialNumberIndex returns, and toString prints just that tag.
 */
package com.evrovan.base.service.number.result;

import com.evrovan.base.service.number.PhoneNumberKey;

public final class TagResult extends NumberResult {
	private String tag;

	public TagResult(PhoneNumberKey key, String tag) {
		super(key);
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public String toString() {
		return tag;
	}
}
