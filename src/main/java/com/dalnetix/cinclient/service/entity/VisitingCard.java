/*
 * Holds a user's profile card and converts it to and from the header-based CinMessage form. The
 * CinMessage constructor copies recognised header types into fields. buildUpdateBody writes a
 * subset of the fields back as headers and skips any field still at its unset value. Long fields
 * use -1 as the unset marker, so a card filled only through setters sends just what was set.
 */
package com.dalnetix.cinclient.service.entity;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

public class VisitingCard {

	public VisitingCard(){
		
	}
	
	public VisitingCard(long userid){
		_userid = userid;
	}
	
	/**
	 * Each header type maps to one field. Types 8 and 16, and any other unlisted type, are
	 * ignored. A repeated type keeps its last value. The user id and card version do not come from
	 * the message and keep their defaults.
	 */
	public VisitingCard(CinMessage message){
		for(CinHeader h : message.getHeaders()){
			switch(h.getType()){
			case 1 : _name = h.getString(); break;
			case 2 : mood = h.getString(); break;
			case 3 : gender = h.getString(); break;
			case 4 : province = h.getString(); break;
			case 5 : city = h.getString(); break;
				
			case 6 : portraitVersion = h.getInt64(); break;
			case 7 : moodUpdateTime = h.getInt64(); break;
			
			// Only the first byte of this header's value is kept.
			case 9 : horoscope = h.getValue()[0]; break;
			case 10 : age = h.getInt64(); break;
			case 11 : birthday = h.getString(); break;
			
			case 12 : portraitSequence = h.getString(); break;
			case 13 : interActive = h.getInt64(); break;
			case 14 : voiceMoodVersion = h.getInt64(); break;
			case 15 : nickName = h.getString(); break;
			case 17 : background = h.getInt64(); break;
			default : break;
			}
		}
	}
	
	/**
	 * Builds the update from profile fields only. The user id, card version, portrait version,
	 * mood update time, voice mood version, background and interActive are never written.
	 */
	public CinMessage buildUpdateBody(){
		CinMessage msg = new CinMessage((byte) 1);
		if(_name != null && !"".equals(_name))
			msg.addHeader(new CinHeader((byte) 1, _name));
		// Unlike the other strings, mood is sent even when empty; only null skips it.
		if(mood != null)
			msg.addHeader(new CinHeader((byte) 2, mood));
		if(gender != null && !"".equals(gender))
			msg.addHeader(new CinHeader((byte) 3, gender));
		if(province != null && !"".equals(province))
			msg.addHeader(new CinHeader((byte) 4, province));
		if(city != null && !"".equals(city))
			msg.addHeader(new CinHeader((byte) 5, city));
		// Age -1 means unset and is omitted; any other value, including 0, is sent.
		if(age != -1)
			msg.addHeader(new CinHeader((byte) 10, age));
		if(horoscope != null)
			msg.addHeader(new CinHeader((byte) 9, horoscope.byteValue()));
		if(birthday != null && !"".equals(birthday))
			msg.addHeader(new CinHeader((byte) 11, birthday));
		if(nickName != null && !"".equals(nickName))
			msg.addHeader(new CinHeader((byte) 15, nickName));
		// Emits one type-12 header per piece, so for example "3;7" yields two headers with values
		// 3 and 7. Each piece must parse as a long. Otherwise Long.valueOf throws
		// NumberFormatException and no message is returned.
		if(portraitSequence != null && !"".equals(portraitSequence)){
			String[] seqs = portraitSequence.split(";");
			for(String seq : seqs){
				msg.addHeader(new CinHeader((byte) 12, Long.valueOf(seq).longValue()));
			}
		}
		return msg;
	}

	/**
	 * -1 marks an unset id, and the message constructor leaves it at -1.
	 */
	long _userid = -1;
	long visitingCardVersion = 0;
	
	String _name;
	String mood;
	String gender;
	String province;
	String city;
	
	String portraitSequence;//头像序号
	
	/**
	 * 星座
	 */
	Byte horoscope;
	
	/**
	 * 生日　　例如 1987xxxx
	 */
	String birthday;
	
	/**
	 * 年龄
	 */
	long age = -1;
	
	/**
	 * 昵称
	 */
	String nickName;
	
    /**
     * 头像版本号
     */
    long portraitVersion = -1;
    
    /**
     * 心情更新的时间
     */
    long moodUpdateTime= -1;
    
    /**
     * 语音心情版本
     */
    long voiceMoodVersion = -1;
    
    /**
     * -1 when unset; it is read from header 17 but buildUpdateBody never writes it.
     */
    long background = -1;
    
    /**
     * Defaults to 0 rather than the -1 used by the other unset long fields.
     */
    long interActive = 0;
    
    
	public long getUserid(){
		return _userid;
	}
	public void setUserid(long userid){
		_userid = userid;
	}
	public long getVisitingCardVersion() {
		return visitingCardVersion;
	}

	public void setVisitingCardVersion(long visitingCardVersion) {
		this.visitingCardVersion = visitingCardVersion;
	}

	public String getName(){
		return _name;
	}
	public void setName(String name){
		_name = name;
	}
	public String getMood(){
		return mood;
	}
	public void setMood(String mood){
		this.mood = mood;
	}
	public String getGender(){
		return gender;
	}
	public void setGender(String gender){
		this.gender =gender;
	}
	public String getProvince(){
		return province;
	}
	public void setProvince(String province){
		this.province = province;
	}
	public String getCity(){
		return city;
	}
	public void setCity(String city){
		this.city = city;
	}
	public Byte getHoroscope(){
		return horoscope;
	}
	public void setHoroscope(Byte horoscope){
		this.horoscope = horoscope;
	}
	
	public String getBirthday(){
		return birthday;
	}
	
	public void setBirthday(String birthday){
		this.birthday = birthday;
	}
	
	public long getAge(){
		return age;
	}
	
	public void setAge(long age){
		this.age = age;
	}
	
	public String getNickName(){
		return nickName;
	}
	
	public void setNickName(String nickName){
		this.nickName = nickName;
	}
	
	public long  getPortraitVersion(){
		return portraitVersion;
	}
	
	public void setPortraitVersion(long portraitVersion){
		this.portraitVersion = portraitVersion;
	}
	
	public long getMoodUpdateTime(){
		return moodUpdateTime;
	}
	
	public void setMoodUpdateTime(long moodUpdateTime){
		this.moodUpdateTime = moodUpdateTime;
	}
	
	public String getPortraitSequence(){
		return portraitSequence;
	}
	
	public void setPortraitSequence(String portraitSequence){
		this.portraitSequence = portraitSequence;
	}
	
	public long getVoiceMoodVersion(){
		return this.voiceMoodVersion;
	}
	
	public void setVoiceMoodVersion(long voiceMoodVersion){
		this.voiceMoodVersion = voiceMoodVersion;
	}
	
	public long getBackground(){
		return this.background;
	}
	
	public void setBackground(long background){
		this.background = background;
	}
	
	public long getInterActive(){
		return this.interActive;
	}
	
	public void setInterActive(long interActive){
		this.interActive = interActive;
	}
	
	@Override
	public String toString(){
		return new StringBuilder(256)
		.append("VisitingCard [")
		.append("_userid=").append(_userid)
		.append(", _visitingCardVersion=").append(visitingCardVersion)
		.append(", _name=").append(_name)
		.append(", _mood=").append(mood)
		.append(", _gender=").append(gender)
		.append(", _province=").append(province)
		.append(", _city=").append(city)
		.append(", _portraitSequence=").append(portraitSequence)
		.append(", _horoscope=").append(horoscope)
		.append(", _birthday=").append(birthday)
		.append(", _age=").append(age)
		.append(", _nickName=").append(nickName)
		.append(", _portraitVersion=").append(portraitVersion)
		.append(", _moodUpdateTime=").append(moodUpdateTime)
		.append(", _protraitSequence=").append(portraitSequence)
		.append(", _voiceMoodVersion=").append(voiceMoodVersion)
		.append(", _background=").append(background)
		.append(", _interActive=").append(interActive)
		.append("]")
		.toString();
	}
}
