/*
 * Holds one phone-number match: a phone number, a user id and a carrier byte, filled either by
 * setters or by decoding a CIN message whose header types 1, 2 and 3 map to those fields. Other
 * header types are ignored, and absent ones leave the field at 0.
 */
package com.dalnetix.cinclient.service.contact;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

public class PhoneUser {
	long phoneNum;
	long userId;
	byte carrierType;

	public PhoneUser() {
	}

	public PhoneUser(CinMessage msg) {
		for(CinHeader header : msg.getHeaders()) {
			switch(header.getType()) {
			case 1:
				this.phoneNum = header.getInt64();
				break;
			case 2:
				this.userId = header.getInt64();
				break;
			case 3:
				// Only the first byte of the value is kept.
				this.carrierType = header.getValue()[0];
				break;
			}
		}
	}

	public long getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(long mobileNo) {
		this.phoneNum = mobileNo;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public byte getCarrierType() {
		return carrierType;
	}

	public void setCarrierType(byte carrierType) {
		this.carrierType = carrierType;
	}

	@Override
	public String toString() {
		return "MatchingResult [_mobileNo=" + phoneNum + ", _userId="
				+ userId + ", _carrierType=" + carrierType
				+ "]";
	}
}
