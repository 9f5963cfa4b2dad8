/*
 * Collects a user's profile fields. The static getFromInfoFromLBS walks a CinMessage's headers and
 * fills a new instance through its setters. hasVoiceMood and fetionChatUser are left for callers
 * to set. Every field has a plain getter and setter, and toString prints all of them.
 */
package com.dalnetix.cinclient.service.entity;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

public class UserInfo4Interaction {
	long userId;
	String _name;
	String gender;
	String province;
	String city;
	String mood;
	long portraitVersion;
	
	String location;
	String timeSpan;
	boolean weiboBinded;
	String portraitSequence;
	boolean hasMultiplePortrait;
	
	long voiceMoodVersion;
	/**
	 * getFromInfoFromLBS never sets this field; only setHasVoiceMood changes it.
	 */
	boolean hasVoiceMood;
	
	// whether this user support fetion-like
	boolean fetionChatUser;
	
	/**
	 * Headers are applied in order, so a repeated type keeps its last value. Types 8 to 11 and any
	 * unlisted type are skipped, leaving their fields at null, 0 or false. An empty header list
	 * returns an instance with every field at its default.
	 */
	public static UserInfo4Interaction getFromInfoFromLBS(CinMessage message) {
		UserInfo4Interaction ui = new UserInfo4Interaction();
		for (CinHeader ch : message.getHeaders()) {
			switch (ch.getType()) {
			case 1:
				ui.setUserId(ch.getInt64());
				break;
			case 2:
				ui.setName(ch.getString());
				break;
			case 3:
				ui.setGender(ch.getString());
				break;
			case 4:
				ui.setProvince(ch.getString());
				break;
			case 5:
				ui.setCity(ch.getString());
				break;
			case 6:
				ui.setMood(ch.getString());
				break;
			case 7:
				// Both portraitVersion (type 7) and voiceMoodVersion (type 17) keep the full
				// 64-bit value, with no narrowing.
				ui.setPortraitVersion(ch.getInt64());
				break;
				//新节点
			case 12:
				ui.setLocation( ch.getString()) ;
	          		break;
			case 13:
				ui.setTimeSpan(ch.getString()) ;
	          		break;
			case 14:
				// True only when the first value byte is exactly 1; 0, 2 or any other byte gives
				// false. A zero-length value makes the [0] index throw
				// ArrayIndexOutOfBoundsException.
				ui.setWeiboBinded(ch.getValue()[0]==1);
	          		break;
			case 15:
				ui.setPortraitSequence(ch.getString()) ;
	          		break;
			case 16:
				// Uses the same first-byte rule as type 14.
				ui.setHasMultiplePortrait(ch.getValue()[0]==1);
	          		break;
			case 17:
				// Only the version is stored; hasVoiceMood is not derived from it and stays false
				// here.
				ui.setVoiceMoodVersion(ch.getInt64());
	          		break;
			}
		}
		
		return ui;
	}
	
	public long getUserId() {
		return userId;
	}
	
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	public String getName() {
		return _name;
	}
	
	public void setName(String name) {
		this._name = name;
	}
	
	public String getGender() {
		return gender;
	}
	
	public void setGender(String gender) {
		this.gender = gender;
	}
	
	public String getProvince() {
		return province;
	}
	
	public void setProvince(String province) {
		this.province = province;
	}
	
	public String getCity() {
		return city;
	}
	
	public void setCity(String city) {
		this.city = city;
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

	public String getLocation() {
		return location;
	}

	public void setLocation( String location ) {
		this.location = location;
	}

	public String getTimeSpan() {
		return timeSpan;
	}

	public void setTimeSpan( String ts ) {
		this.timeSpan = ts;
	}

	public boolean isWeiboBinded() {
		return weiboBinded;
	}

	public void setWeiboBinded( boolean weiboBinded ) {
		this.weiboBinded = weiboBinded;
	}

	public String getPortraitSequence() {
		return portraitSequence;
	}

	public void setPortraitSequence( String portraitSequence ) {
		this.portraitSequence = portraitSequence;
	}

	public boolean isHasMultiplePortrait() {
		return hasMultiplePortrait;
	}

	public void setHasMultiplePortrait( boolean hasMultiplePortrait ) {
		this.hasMultiplePortrait = hasMultiplePortrait;
	}

	public long getVoiceMoodVersion() {
		return voiceMoodVersion;
	}

	public void setVoiceMoodVersion(long voiceMoodVersion) {
		this.voiceMoodVersion = voiceMoodVersion;
	}

	public boolean isHasVoiceMood() {
		return hasVoiceMood;
	}

	public void setHasVoiceMood(boolean hasVoiceMood) {
		this.hasVoiceMood = hasVoiceMood;
	}

	public boolean isFetionChatUser() {
		return fetionChatUser;
	}

	public void setFetionChatUser(boolean isFetionChatUser) {
		this.fetionChatUser = isFetionChatUser;
	}

	@Override
	public String toString() {
		// Each label keeps a leading underscore, and fetionChatUser is printed as
		// _isFetionChatUser.
		return "UserInfo4Interaction [_userId=" + userId + ", _name=" + _name
				+ ", _gender=" + gender + ", _province=" + province
				+ ", _city=" + city + ", _mood=" + mood
				+ ", _portraitVersion=" + portraitVersion + ", _location="
				+ location + ", _timeSpan=" + timeSpan + ", _weiboBinded="
				+ weiboBinded + ", _portraitSequence=" + portraitSequence
				+ ", _hasMultiplePortrait=" + hasMultiplePortrait
				+ ", _voiceMoodVersion=" + voiceMoodVersion + ", _hasVoiceMood="
				+ hasVoiceMood + ", _isFetionChatUser=" + fetionChatUser + "]";
	}

	
	
}
