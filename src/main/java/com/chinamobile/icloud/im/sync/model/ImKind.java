/*
 * Instant-messaging entry that compares type, protocol, custom protocol and label before handing
 * over to DataKind's comparison. The same fields are summed into the hash.
 */
package com.chinamobile.icloud.im.sync.model;

public class ImKind extends DataKind {

	// 可能的取值
	// Im.PROTOCOL_AIM
	// Im.PROTOCOL_CUSTOM
	// Im.PROTOCOL_GOOGLE_TALK
	// Im.PROTOCOL_ICQ
	// Im.PROTOCOL_JABBER
	// Im.PROTOCOL_MSN
	// Im.PROTOCOL_NETMEETING
	// Im.PROTOCOL_QQ
	// Im.PROTOCOL_SKYPE
	// Im.PROTOCOL_YAHOO
	// Im.PROTOCOL_FETION
	int protocol;

	// 如果 protocol 为 Im.PROTOCOL_CUSTOM,那么此值有效
	String customprotocol;

	// 如果 type 是 Im.TYPE_CUSTOM, 那么此值有效
	String label;



	public boolean equals(Object object) {
		// instanceof is false for null, so no separate null check is needed.
		if (!(object instanceof ImKind)) {
			return false;
		}

		ImKind imKind = (ImKind) object;
		if (type != imKind.type) {
			return false;
		}

		if (protocol != imKind.protocol) {
			return false;
		}

		// Each string pair must be equal or both null, and any other combination falls through to
		// the false at the end. For example, customprotocol "x" against null fails the equals call
		// and returns false.
		if (customprotocol != null) {
			if (customprotocol.equals(imKind.customprotocol)) {
				if (label != null) {
					if (label.equals(imKind.label)) {
						return super.equals(imKind);
					}
				} else {
					if (imKind.label == null) {
						return super.equals(imKind);
					}
				}
			}
		} else {
			if (imKind.customprotocol == null) {
				if (label != null) {
					if (label.equals(imKind.label)) {
						return super.equals(imKind);
					}
				} else {
					if (imKind.label == null) {
						return super.equals(imKind);
					}
				}
			}
		}

		return false;
	}

	public String getCustomprotocol() {
		return customprotocol;
	}

	public String getLabel() {
		return label;
	}

	public int getProtocol() {
		return protocol;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public int hashCode() {
		int baseValue = super.hashCode();

		// Type and protocol are added as plain ints. When the other fields match, type 1 with
		// protocol 2 hashes like type 2 with protocol 1.
		baseValue += type + protocol;

		if (label != null) {
			baseValue += label.hashCode();
		}

		if (customprotocol != null) {
			baseValue += customprotocol.hashCode();
		}

		return baseValue;
	}

	public void setCustomprotocol(String customprotocol) {
		this.customprotocol = customprotocol;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

}
