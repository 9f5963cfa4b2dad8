/*
 * Carries one raw contact's ids, name, phone, email and group sets, a photo flag and a byte array
 * across Android Parcel boundaries. writeToParcel and CREATOR must use the same field order. The
 * sets go through Java serialization, and the array is preceded by its length, or -1 for null.
 * Equality and hashing use only the mobile and email sets, so contacts with different ids but the
 * same numbers and emails compare equal.
 */
package com.chinamobile.contacts.im.contacts.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;

public class RawContact implements Parcelable {
	long rawContactId;
	long contactId;
	HashSet mobile;
	HashSet email;
	HashSet groups;
	String name;
	int hasPhoto;
	byte[] data;

	/**
	 * Reads in exactly the order writeToParcel writes. Reordering either side misaligns every
	 * later read.
	 */
	public static final Creator CREATOR = new Creator() {
		public RawContact createFromParcel(Parcel source) {
			RawContact p = new RawContact();
			p.hasPhoto = source.readInt();
			p.contactId = source.readLong();
			p.rawContactId = source.readLong();
			p.name = source.readString();
			p.mobile = (HashSet) source.readSerializable();
			p.email = (HashSet) source.readSerializable();
			p.groups = (HashSet) source.readSerializable();

			// -1 restores null. Otherwise the length sizes the buffer, because readByteArray needs
			// the exact written length.
			int dataSize = source.readInt();
			if (dataSize == -1) {
				p.data = null;
			} else {
				p.data = new byte[dataSize];
				source.readByteArray(p.data);
			}
			return p;
		}

		public RawContact[] newArray(int size) {
			return new RawContact[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		boolean eq = false;

		if (this == o) {
			eq = true;
		} else if (o instanceof RawContact) {

			RawContact compareTo = (RawContact) o;

			HashSet otherMobiles = compareTo.getMobile();
			// Compares each set in both directions, so a null on either side matches only another
			// null.
			eq = this.mobile == null ? otherMobiles == null : this.mobile
					.equals(otherMobiles);
			eq = eq && (otherMobiles == null ? this.mobile == null : otherMobiles
					.equals(this.mobile));

			// Emails are compared only after the mobiles match.
			if (eq) {
				HashSet otherEmails = compareTo.getEmail();
				eq = this.email == null ? otherEmails == null : this.email
						.equals(otherEmails);
				eq = eq && (otherEmails == null ? this.email == null : otherEmails
						.equals(this.email));
			}
		}

		return eq;
	}

	public long getContactId() {
		return contactId;
	}

	public byte[] getData() {
		return data;
	}

	public HashSet getEmail() {
		return email;
	}

	public HashSet getGroups() {
		return groups;
	}

	public HashSet getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public long getRawContactId() {
		return rawContactId;
	}

	/**
	 * Uses the same two sets as equals, keeping hashCode consistent with it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mobile == null) ? 0 : mobile.hashCode());
		result = prime * result
				+ ((email == null) ? 0 : email.hashCode());
		return result;
	}

	public int isHasPhoto() {
		return hasPhoto;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setEmail(HashSet email) {
		this.email = email;
	}

	public void setGroups(HashSet groups) {
		this.groups = groups;
	}

	public void setHasPhoto(int hasPhoto) {
		this.hasPhoto = hasPhoto;
	}

	public void setMobile(HashSet mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRawContactId(long rawContactId) {
		this.rawContactId = rawContactId;
	}

	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(hasPhoto);
		dest.writeLong(contactId);
		dest.writeLong(rawContactId);
		dest.writeString(name);
		dest.writeSerializable(mobile);
		dest.writeSerializable(email);
		dest.writeSerializable(groups);
		// Writing -1 lets the reader restore null rather than an empty array.
		if (data == null) {
			dest.writeInt(-1);
		} else {
			dest.writeInt(data.length);
			dest.writeByteArray(data);
		}
	}

}
