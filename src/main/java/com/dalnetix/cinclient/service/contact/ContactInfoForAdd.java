/*
 * Carries one contact to be added and serializes it with toMessage into a single message whose
 * headers 1 to 5 hold user id, mobile number, name and two flags. The getters, setters and
 * toString only expose those same five fields.
 */
package com.dalnetix.cinclient.service.contact;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

/**
 * Compose contact information. It's the struct of a single contact in CIN. All
 * fields are necessary.
 */

public class ContactInfoForAdd {
	/**
	 * With the no-argument constructor these stay 0, 0, null, false and false until set.
	 */
	long _userid;
	long mobileNo;
	String _name;
	boolean highlighted;
	boolean isBlacklistUser;

	public ContactInfoForAdd() {
	}

	public ContactInfoForAdd(long userid, long mobileNo, String name,
			boolean highlighted, boolean isBlacklistUser) {
		_userid = userid;
		this.mobileNo = mobileNo;
		_name = name;
		this.highlighted = highlighted;
		this.isBlacklistUser = isBlacklistUser;
	}

	/**
	 * Transform to CIN message.
	 */
	public CinMessage toMessage() {
		CinMessage contactInfo = new CinMessage((byte) 1);
		contactInfo.addHeader(new CinHeader((byte) 1, _userid));
		contactInfo.addHeader(new CinHeader((byte) 2, mobileNo));
		contactInfo.addHeader(new CinHeader((byte) 3, _name));
		// Both flags become one byte, 1 for true and 0 for false; the two ternaries are written in
		// opposite form but give the same mapping, so highlighted and not blacklisted yields
		// header 4 = 1 and header 5 = 0.
		contactInfo.addHeader(new CinHeader((byte) 4,
				highlighted == true ? (byte) 1 : (byte) 0));
		contactInfo.addHeader(new CinHeader((byte) 5,
				isBlacklistUser == false ? (byte) 0 : (byte) 1));
		return contactInfo;
	}

	public long getUserid() {
		return _userid;
	}

	public void setUserid(long userid) {
		this._userid = userid;
	}

	public long getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(long mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public boolean isBlacklistUser() {
		return isBlacklistUser;
	}

	public void setIsBlacklistUser(boolean isBlacklistUser) {
		this.isBlacklistUser = isBlacklistUser;
	}

	@Override
	public String toString() {
		return "ContactInfoForAdd [_userid=" + _userid + ", _mobileNo="
				+ mobileNo + ", _name=" + _name + ", _highlighted="
				+ highlighted + ", _isBlacklistUser=" + isBlacklistUser + "]";
	}

}
