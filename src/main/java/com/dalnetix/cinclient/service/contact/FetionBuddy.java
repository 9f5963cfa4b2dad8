/*
 * Holds one buddy's profile, filled either through setters or by a constructor that reads a parsed
 * message's headers by type. The numeric ids default to -1 and age to 0. Boxed fields stay null
 * when their header is absent, so callers can tell a missing flag or byte from a false or zero
 * one. FetionBuddyInfoHandler builds one from a successful visiting-card reply.
 */
package com.dalnetix.cinclient.service.contact;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

public class FetionBuddy
{
	/**
	 * Leaves every field at its default, so the ids read -1 and the boxed fields read null until
	 * set.
	 */
	public FetionBuddy()
	{

	}

	public FetionBuddy(CinMessage bodyMessage)
	{
        // Walks every header once. Unknown types are skipped, and a type that appears twice keeps
        // its last value.
        for (CinHeader header : bodyMessage.getHeaders())
        {
        	switch(header.getType())
        	{
        	case 1 :
        		_userId = header.getInt64();
        		break;
        	case 11:
        		// Byte and flag headers index value[0], so they expect at least one byte.
        		_gender = header.getValue()[0];
        		break;
        	case 2 :
        		_mobileNo = header.getInt64();
        		break;  
        	case 5 :
        		_fetionMood = header.getString();
        		break;
        	case 4 :
        		_fetionNickName = header.getString();
        		break;
        	case 3 :
        		_fetionName = header.getString();
        		break;
        	case 9 :
        		// Stores the array that getValue returns, not a copy made here.
        		_fetionPortraitCRC = header.getValue();
        		break;
        	case 6 :
        		_sid = header.getInt64();
        		break;
        	case 10 :
        		// Only this flag tolerates a null value, which it maps to false. Like the other
        		// flags, it is true only when the first byte is exactly 1, so a byte of 2 gives
        		// false.
        		_isFetionBlackListUser = (header.getValue() == null) ? false : header.getValue()[0] == 1;
        		break;
        	case 7 :
        		_isMobileNoVisible = header.getValue()[0] == 1;
        		break;
        	case 8 :
        		_carrierType = header.getValue()[0];
        		break;
        	// The header type is matched as a signed value, so this case catches a negative type
        	// byte.
        	case -2:
        		_isFetionChatUser = header.getValue()[0] == 1;
        		break;  
        	case 12:
        		_age = header.getInt64();
        		break;
        	case 13 :
        		_horoscope = header.getValue()[0];
        		break;
        	case 14 :
        		_isBirthdayValid = header.getValue()[0] == 1;
        		break;
        	case 15 :
        		_birthDate = header.getString();
        		break;
        	case 16:
        		_country = header.getString();
        		break;
        	case 17:
        		_province = header.getString();
        		break;
        	case 18:
        		_city = header.getString();
	        }
        }
	}
	
	/**
	 * @return the userId
	 */
	public long getUserId()
	{
		return _userId;
	}
	
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(long userId)
	{
		_userId = userId;
	}
	
	/**
	 * @return the mobileNo
	 */
	public long getMobileNo()
	{
		return _mobileNo;
	}
	
	/**
	 * @param mobileNo the mobileNo to set
	 */
	public void setMobileNo(long mobileNo)
	{
		_mobileNo = mobileNo;
	}
	
	/**
	 * @return the fetionName
	 */
	public String getFetionName()
	{
		return _fetionName;
	}
	
	/**
	 * @param fetionName the fetionName to set
	 */
	public void setFetionName(String fetionName)
	{
		_fetionName = fetionName;
	}
	
	/**
	 * @return the fetionNickName
	 */
	public String getFetionNickName()
	{
		return _fetionNickName;
	}
	
	/**
	 * @param fetionNickName the fetionNickName to set
	 */
	public void setFetionNickName(String fetionNickName)
	{
		_fetionNickName = fetionNickName;
	}
	
	/**
	 * @return the fetionMood
	 */
	public String getFetionMood()
	{
		return _fetionMood;
	}
	
	/**
	 * @param fetionMood the fetionMood to set
	 */
	public void setFetionMood(String fetionMood)
	{
		_fetionMood = fetionMood;
	}
	
	/**
	 * @return the sid
	 */
	public long getSid()
	{
		return _sid;
	}
	
	/**
	 * @param sid the sid to set
	 */
	public void setSid(long sid)
	{
		_sid = sid;
	}
	
	/**
	 * @return the _isMobileNoVisible
	 */
	public Boolean isMobileNoVisible()
	{
		return _isMobileNoVisible;
	}
	
	/**
	 * @param isMobileNoVisible the isMobileNoVisible to set
	 */
	public void setMobileNoVisible(boolean isMobileNoVisible)
	{
		_isMobileNoVisible = isMobileNoVisible;
	}
	
	/**
	 * @return the carrierType
	 */
	public Byte getCarrierType()
	{
		return _carrierType;
	}
	
	/**
	 * @param carrierType the carrierType to set
	 */
	public void setCarrierType(byte carrierType)
	{
		_carrierType = carrierType;
	}

	public byte[] getFetionPortraitCRC()
	{
		return _fetionPortraitCRC;
	}

	public void setFetionPortraitCRC(byte[] fetionPortraitCRC)
	{
		_fetionPortraitCRC = fetionPortraitCRC;
	}

	/**
	 * Returns null when header 10 was absent, but false when header 10 was present with a null
	 * value.
	 */
	public Boolean isFetionBlackListUser()
	{
		return _isFetionBlackListUser;
	}

	public void setFetionBlackListUser(boolean isFetionBlackListUser)
	{
		_isFetionBlackListUser = isFetionBlackListUser;
	}

	public Boolean isFetionChatUser()
	{
		return _isFetionChatUser;
	}

	public void setFetionChatUser(boolean isFetionChatUser)
	{
		_isFetionChatUser = isFetionChatUser;
	}

	public Byte getGender()
	{
		return _gender;
	}

	public void setGender(byte gender)
	{
		this._gender = gender;
	}

	public long getAge()
	{
		return _age;
	}

	public void setAge(long age)
	{
		this._age = age;
	}

	public Byte getHoroscope()
	{
		return _horoscope;
	}
	
	public void setHoroscope(byte horoscope)
	{
		this._horoscope = horoscope;
	}

	/**
	 * Null when header 14 was absent; unboxing the result into a boolean would then throw.
	 */
	public Boolean getIsBirthdayValid()
	{
		return _isBirthdayValid;
	}

	public void setIsBirthdayValid(boolean isBirthdayValid)
	{
		this._isBirthdayValid = isBirthdayValid;
	}

	public String getBirthDate()
	{
		return _birthDate;
	}

	public void setBirthDate(String birthDate)
	{
		this._birthDate = birthDate;
	}

	public String getCountry()
	{
		return _country;
	}

	public void setCountry(String country)
	{
		this._country = country;
	}

	public String getProvince()
	{
		return _province;
	}

	public void setProvince(String province)
	{
		this._province = province;
	}

	public String getCity()
	{
		return _city;
	}

	public void setCity(String city)
	{
		this._city = city;
	}	
	
	/**
	 * The portrait bytes print as the array's default Object string, meaning type and hash, not as
	 * their contents.
	 */
	@Override
	public String toString()
	{
		return "FetionBuddy [_userId=" + _userId + ", _mobileNo="
				+ _mobileNo + ", _fetionName=" + _fetionName
				+ ", _fetionNickName=" + _fetionNickName + ", _fetionMood="
				+ _fetionMood + ", _sid=" + _sid
				+ ", _isMobileNoVisible=" + _isMobileNoVisible
				+ ", _carrierType=" + _carrierType + ", _fetionPortraitCRC="
				+ _fetionPortraitCRC + ", _isFetionBlackListUser="
				+ _isFetionBlackListUser + ", _gender=" + _gender + ", _age="
				+ _age + ", _horoscope=" + _horoscope
				+ ", _isBirthdayValid=" + _isBirthdayValid + ", _birthDate="
				+ _birthDate + ", _country=" + _country + ", _province="
				+ _province + ", _city=" + _city
				+ ", _isFetionChatUser=" + _isFetionChatUser + "]";
	}

	/**
	 * -1 marks an id or mobile number that no header supplied. An age of 0 cannot be told apart
	 * from a real age of 0.
	 */
	long _userId = -1;
	long _mobileNo = -1;   
	Boolean _isFetionChatUser;
	String _fetionName;
	String _fetionNickName;
	String _fetionMood;
	long _sid = -1;
	Boolean _isMobileNoVisible;
	Byte _carrierType;
	byte[] _fetionPortraitCRC;
	Boolean _isFetionBlackListUser;	
	Byte _gender;
	long _age = 0;
	Byte _horoscope;
	Boolean _isBirthdayValid;
	String _birthDate;
	String _country;
	String _province;
	String _city;	
}
