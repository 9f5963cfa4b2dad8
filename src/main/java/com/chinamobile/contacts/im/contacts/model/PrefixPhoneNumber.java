/*
 * Pairs a dial prefix with a phone number. Equality and hashing ignore spaces in the number and
 * ignore the prefix entirely, so "12 34" and "1234" are equal.
 */
package com.chinamobile.contacts.im.contacts.model;

import java.io.Serializable;

public class PrefixPhoneNumber implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 有可能就传过来的只是一个手机号码
	 */
	private String prefix = "";
	private String number;

	public PrefixPhoneNumber() {
	}

	public PrefixPhoneNumber(String prefix, String number) {
		this.prefix = prefix;
		this.number = number;
	}

	/**
	 * Two null numbers are equal, and a null number never equals a non-null one. An exact class
	 * match is required.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		PrefixPhoneNumber other = (PrefixPhoneNumber) o;
		if (number == null) {
			if (other.number != null)
				return false;
		} else {
			if (other.number == null)
				return false;
			String num = number.replaceAll(" ", "");
			String other_num = other.number.replaceAll(" ", "");
			if (!num.equals(other_num))
				return false;
		}
		return true;
	}

	/**
	 * 获取手机号码
	 */
	public String getNumber() {
		// Strips spaces on each call and leaves the stored value as set.
		return number.replaceAll(" ", "");
	}

	/**
	 * 获取国家拨号编码
	 */
	public String getPrefix() {
		return prefix;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the space-stripped number so that equal objects hash alike.
		result = prime * result
				+ ((number == null) ? 0 : number.replaceAll(" ", "").hashCode());
		return result;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
