/*
 * A lookup result that carries a count and a tag for one number. toString puts the count before
 * the tag when the count is positive and shows only the tag otherwise.
 */
package com.evrovan.base.service.number.result;

import com.evrovan.base.service.number.PhoneNumberKey;

public final class CountResult extends NumberResult {
	private int count;
	private String tag;
	private boolean marked = false;

	public CountResult(PhoneNumberKey key) {
		super(key);
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public String getTag() {
		return tag;
	}

	public String toString() {
		return count > 0 ? String.format("%d人标记为%s", new Object[] { Integer.valueOf(count), tag }) : tag;
	}
}
