/*
 * Carries the mobile number and removal strategy for a contact delete and serializes them with
 * toMessage into headers 1 and 2 of one message.
 */
package com.dalnetix.cinclient.service.contact;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

/**
 * Delete contact. MobileNum and Removal strategy are necessary.
 */

public class ContactInfoForRemove {

	/**
	 * Values for removeStrategy; the setters accept any byte, so other values pass through to the
	 * message unchecked.
	 */
	public final static byte RemoveStrategy_ViaUserId = 0x00;
	public final static byte RemoveStrategy_ViaMobileNo = 0x01;

	long mobileNo;
	// 0,delete contact via userid; 1,delete contact via mobileNo
	byte removeStrategy;

	/**
	 * Leaves mobileNo 0 and the strategy 0, which equals RemoveStrategy_ViaUserId.
	 */
	public ContactInfoForRemove() {
	}

	public ContactInfoForRemove(long mobileNo, byte removeStrategy) {
		this.mobileNo = mobileNo;
		this.removeStrategy = removeStrategy;
	}

	/**
	 * Transform to CIN message.
	 */
	public CinMessage toMessage() {
		CinMessage contactInfo = new CinMessage((byte) 1);
		// The strategy byte is sent as given, so RemoveStrategy_ViaMobileNo puts 1 in header 2.
		contactInfo.addHeader(new CinHeader((byte) 1, mobileNo));
		contactInfo.addHeader(new CinHeader((byte) 2,
				removeStrategy));
		return contactInfo;
	}

	public long getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(long mobileNo) {
		this.mobileNo = mobileNo;
	}

	public byte getRemoveStrategy() {
		return removeStrategy;
	}

	public void setRemoveStrategy(byte removestrategy) {
		this.removeStrategy = removestrategy;
	}

	@Override
	public String toString() {
		return "ContactInfoForRemove [_mobileNo=" + mobileNo
				+ ", _removeStrategy=" + removeStrategy + "]";
	}

}
