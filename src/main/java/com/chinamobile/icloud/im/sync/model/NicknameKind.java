/*
 * Nickname entry that holds a label and a name alongside DataKind's fields. Both strings must
 * match, with null matching only null, before DataKind's comparison decides, and both feed the
 * hash.
 */
package com.chinamobile.icloud.im.sync.model;

public class NicknameKind extends DataKind {

	String label;
	String name;

	public boolean equals(Object object) {

		if (object == null || !(object instanceof NicknameKind)) {
			return false;
		}

		NicknameKind nickname = (NicknameKind) object;
		// The branches cover every null pairing: a null label against "home" falls through to
		// false, and a null name matches only a null name.
		if (label != null) {
			if (label.equals(nickname.label)) {
				if (name != null) {
					if (name.equals(nickname.name)) {
						return super.equals(nickname);
					}
				} else {
					if (nickname.name == null) {
						return super.equals(nickname);
					}
				}
			}
		} else {
			if (nickname.label == null) {
				if (name == null) {
					if (nickname.name == null) {
						return super.equals(nickname);
					}
				} else if (name.equals(nickname.name)) {
					return super.equals(nickname);
				}
			}
		}

		return false;
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		int baseValue = super.hashCode();

		if (label != null) {
			baseValue += label.hashCode();
		}
		if (name != null) {
			baseValue += name.hashCode();
		}

		return baseValue;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setName(String name) {
		this.name = name;
	}

}
