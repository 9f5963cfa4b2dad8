/*
 * Phone number entry that keeps the number in the inherited value field, with a major flag and a
 * label. Only the label is added to DataKind's equality and hashing.
 */
package com.chinamobile.icloud.im.sync.model;

public class PhoneKind extends DataKind {
	boolean major; // 是否是主要联系人

	// 如果 type 是Phone.TYPE_CUSTOM 那么此值有效
	String label;

	public boolean equals(Object object) {

		if (object == null || !(object instanceof PhoneKind)) {
			return false;
		}

		PhoneKind phoneKind = (PhoneKind) object;

		// The labels must both be null or be equal before DataKind's comparison decides.
		if (label != null) {
			if (phoneKind.label != null) {
				if (label.equals(phoneKind.label)) {
					return super.equals(phoneKind);
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			if (phoneKind.label == null) {
				return super.equals(phoneKind);
			} else {
				return false;
			}
		}
	}

	public String getLabel() {
		return label;
	}

	public String getNumber() {
		return value;
	}

	@Override
	public int hashCode() {
		int baseValue = super.hashCode();

		if (label != null) {
			baseValue += label.hashCode() * 31;
		}

		return baseValue;
	}

	public boolean isMajor() {
		return major;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setMajor(boolean major) {
		this.major = major;
	}

	public int hashCodeEx() {
		// Built only from type, number and label, leaving out DataKind's hash. For type 2 the
		// result starts at 62; the number's hash is added, and that sum is multiplied by 31 before
		// the label hash is added.
		int result = type * 31;
		result += value != null ? value.hashCode() : 0;
		result = result * 31 + (label != null ? label.hashCode() : 0);
		return result;
	}

	public void setNumber(String number) {
		this.value = number;
	}
}
