/*
 * Base value holder for one contact data item: a numeric type, a string value and a cloud flag.
 * equals and hashCode both use only type and value, so the cloud flag never affects matching, and
 * toJsonObject returns null here.
 */
package com.chinamobile.icloud.im.sync.model;

import org.json.JSONObject;

public class DataKind {

	public int type;
	public String value;
	
	public boolean isCloud;
	
	public boolean equals(Object dataKind) {
		if (this == null || dataKind == null || !(dataKind instanceof DataKind)) {
			return false;
		}
		DataKind dk = (DataKind) dataKind;
		if (type == dk.type) {
			// Two null values count as equal, so items of the same type with no value match.
			if ((value != null && value.equals(dk.value)) || (value == null && dk.value == null)) {
				return true;
			}
		}
		return false;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public int hashCode() {
		// Example: type 2 with value "x" hashes to 2 plus "x".hashCode(), while a null value
		// hashes to the type alone.
		if (value != null)
			return type + value.hashCode();
		return type;
	}

	public boolean isCloud() {
		return isCloud;
	}

	public void setCloud(boolean isCloud) {
		this.isCloud = isCloud;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public JSONObject toJsonObject() {
		return null;
	}
}
