/*
 * Identity entry that stores the identity in the inherited value field. A content item type and a
 * namespace qualify it, and both feed equality and hashing.
 */
package com.chinamobile.icloud.im.sync.model;

// ID 值
public class IdentityKind extends DataKind {

	String contentItemType;
	String namespace;

	@Override
	public boolean equals(Object object) {

		if (object != null && object instanceof IdentityKind) {
			IdentityKind identityKind = (IdentityKind) object;
			// Content item types must be equal or both null. The namespace must be non-null on
			// this side and equal on the other, so two identities with null namespaces are never
			// equal.
			if (contentItemType != null) {
				if (contentItemType.equals(identityKind.contentItemType)) {
					if (namespace != null && namespace.equals(identityKind.namespace)) {
						return super.equals(identityKind);
					} else {
						return false;
					}
				} else {
					return false;
				}

			} else {
				if (identityKind.contentItemType == null) {
					if (namespace != null && namespace.equals(identityKind.namespace)) {
						return super.equals(identityKind);
					} else {
						return false;
					}
				} else {
					return false;
				}

			}
		} else {
			return false;
		}
	}

	public String getContentItemType() {
		return contentItemType;
	}

	public String getIdentity() {
		return value;
	}

	public String getNamespace() {
		return namespace;
	}

	@Override
	public int hashCode() {
		int baseValue = super.hashCode();

		// The namespace and content item type hashes are simply summed, so swapping the two
		// strings gives the same hash.
		if (namespace != null) {
			baseValue += namespace.hashCode();
		}

		if (contentItemType != null) {
			baseValue += contentItemType.hashCode();
		}

		return baseValue;
	}

	public void setContentItemType(String contentItemType) {
		this.contentItemType = contentItemType;
	}

	public void setIdentity(String identity) {
		this.value = identity;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

}
