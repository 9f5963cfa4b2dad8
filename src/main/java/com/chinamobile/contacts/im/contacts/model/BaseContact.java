package com.chinamobile.contacts.im.contacts.model;

/**
 * The fields every contact row shares: contact id, raw contact id, display name and number.
 */
public class BaseContact {
	private long id;
	private long rawId;
	private String name;
	private String number;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getRawId() {
		return rawId;
	}

	public void setRawId(long rawId) {
		this.rawId = rawId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
