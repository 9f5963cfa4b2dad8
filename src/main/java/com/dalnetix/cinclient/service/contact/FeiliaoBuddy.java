/*
 * Decodes one buddy record from a message by scanning all headers and storing each known type in
 * its field; there is no serializer, only getters, setters and toString. Numeric fields start at
 * -1 and the flag and carrier fields are wrapper types left null, so a caller can tell a header
 * that never arrived from one that carried 0 or false.
 */
package com.dalnetix.cinclient.service.contact;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

public class FeiliaoBuddy {

	long _userid = -1;
	long _mobileNum = -1;
	String _name;
	String mood;
	long portraitVersion = -1;
	/**
	 * These wrapper getters return null when the header was absent; unboxing that result into a
	 * primitive throws NullPointerException.
	 */
	Boolean isHighLighted;
	String _localName;
	Byte carrierType;
	Boolean weiboStatus;
	Boolean hasMultiplePortrait;
	long voiceMoodVersion = -1;
	long visitingcardVersion = -1;
	Boolean isFeiliaoUser;

	public FeiliaoBuddy() {
	}

	public FeiliaoBuddy(CinMessage message) {
		// Headers may come in any order; a repeated type keeps its last value and unknown types,
		// such as 12, are skipped.
		for (CinHeader header : message.getHeaders()) {
			switch (header.getType()) {
			case 1:
				_userid = header.getInt64();
				break;
			case 2:
				_mobileNum = header.getInt64();
				break;
			case 3:
				_name = header.getString();
				break;
			case 4:
				mood = header.getString();
				break;
			case 5:
				portraitVersion = header.getInt64();
				break;
			case 6:
				// Flags use the first byte only: 1 gives true and any other value gives false, so
				// 2 gives false.
				isHighLighted = header.getValue()[0] == 1;
				break;
			case 7:
				_localName = header.getString();
				break;
			case 8:
				carrierType = header.getValue()[0];
				break;
			case 9:
				weiboStatus = header.getValue()[0] == 1;
				break;
			case 10:
				hasMultiplePortrait = header.getValue()[0] == 1;
				break;
			case 11:
				voiceMoodVersion = header.getInt64();
				break;
			case 13:
				visitingcardVersion = header.getInt64();
				break;
			// This header type is negative, so it is matched as a signed value.
			case -2:
				isFeiliaoUser = header.getValue()[0] == 1;
				break;
			}
		}
	}

	/**
	 * Returns -1 when the record carried no header of type 1.
	 */
	public long getUserid() {
		return _userid;
	}

	public void setUserid(long userid) {
		this._userid = userid;
	}

	public long getMobileNum() {
		return _mobileNum;
	}

	public void setMobileNum(long mobileNum) {
		this._mobileNum = mobileNum;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public String getMood() {
		return mood;
	}

	public void setMood(String mood) {
		this.mood = mood;
	}

	public long getPortraitVersion() {
		return portraitVersion;
	}

	public void setPortraitVersion(long portraitVersion) {
		this.portraitVersion = portraitVersion;
	}

	public Boolean isHighLighted() {
		return isHighLighted;
	}

	/**
	 * Setters take primitives, so once one is called its wrapped field is no longer null.
	 */
	public void setHighLighted(boolean highLighted) {
		this.isHighLighted = highLighted;
	}

	public String getLocalName() {
		return _localName;
	}

	public void setLocalName(String localName) {
		this._localName = localName;
	}

	public Byte getCarrierType() {
		return carrierType;
	}

	public void setCarrierType(byte carrierType) {
		this.carrierType = carrierType;
	}

	public Boolean isWeiboStatus() {
		return weiboStatus;
	}

	public void setWeiboStatus(boolean weiboStatus) {
		this.weiboStatus = weiboStatus;
	}

	public Boolean isHasMultiplePortrait() {
		return hasMultiplePortrait;
	}

	public void setHasMultiplePortrait(boolean hasMultiplePortrait) {
		this.hasMultiplePortrait = hasMultiplePortrait;
	}

	public long getVoiceMoodVersion() {
		return voiceMoodVersion;
	}

	public void setVoiceMoodVersion(long voiceMoodVersion) {
		this.voiceMoodVersion = voiceMoodVersion;
	}

	public long getVisitingcardVersion() {
		return visitingcardVersion;
	}

	public void setVisitingcardVersion(long visitingcardVersion) {
		this.visitingcardVersion = visitingcardVersion;
	}

	public Boolean isFeiliaoUser() {
		return isFeiliaoUser;
	}

	public void setFeiliaoUser(boolean isFeiliaoUser) {
		this.isFeiliaoUser = isFeiliaoUser;
	}

	/**
	 * Null wrapper fields print as the text null.
	 */
	@Override
	public String toString() {
		return "FeiliaoBuddy [_userid=" + _userid + ", _mobileNum="
				+ _mobileNum + ", _name=" + _name + ", _mood=" + mood
				+ ", _portraitVersion=" + portraitVersion + ", _isHighLighted="
				+ isHighLighted + ", _localName=" + _localName
				+ ", _carrierType=" + carrierType + ", _weiboStatus="
				+ weiboStatus + ", _hasMultipalPortrait=" + hasMultiplePortrait
				+ ", _voiceMoodVersion=" + voiceMoodVersion
				+ ", _visitingcardVersion=" + visitingcardVersion
				+ ", _isFeiliaoUser=" + isFeiliaoUser + "]";
	}

}
