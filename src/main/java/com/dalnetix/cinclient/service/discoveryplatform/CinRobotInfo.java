/*
 * Decodes one robot description from a CIN message. Header types 1 to 13 fill id, version, name,
 * type, gender, portrait sequence, background, mood, voice mood, subscription flag, icon position,
 * start time and end time. Each body is a nested message parsed into a CinButtonInfo. The
 * RobotType_ constants are the values the robot type is compared against, and CinRobot reads id
 * and version from these objects when it sends its versioned sync request.
 */
package com.dalnetix.cinclient.service.discoveryplatform;

import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;

import java.util.ArrayList;

public class CinRobotInfo {
	public static final int RobotType_Conversation = 0x01;
	public static final int RobotType_News = 0x02;
	public static final int RobotType_Application = 0x03;
	public static final int RobotType_SuperStar = 0x04;
	
	private long id;
	private int version;
	private String _name;
	private int _type;
	private int iconPosition;
	private long startTime;
	private long endTime;
	private String mood;
	private boolean subscribed;
	
	private String gender;
	private String backgroundId;
	private String voiceMoodId;
	private String portraitSeq;
	
	private ArrayList<CinButtonInfo> buttons;

	public CinRobotInfo(CinMessage msg) {
		// Created before parsing because parseHeaders appends one button per body.
		buttons = new ArrayList<CinButtonInfo>();
		parseHeaders(msg);
		
	}
	/**
	 * This constructor leaves buttons null, so getButtons returns null for objects built this way
	 * until nothing else sets it.
	 */
	public CinRobotInfo() {
		
	}

	private void parseHeaders(CinMessage msg) {
		for(CinHeader header : msg.getHeaders()) {
			switch(header.getType()) {
			case 1:
				this.setId(header.getInt64());
				break;
			case 2:
				// Read as 64-bit and narrowed to int, so a value outside the int range wraps, e.g.
				// 2^32 + 5 becomes 5.
				this.setVersion((int)header.getInt64());
				break;
			case 3:
				this.setName(header.getString());
				break;
			case 4:
				this.setRobotType((int) header.getInt64());
				break;
			case 5:
				this.setGender(header.getString());
				break;
			case 6:
				this.setPortraitVersion(header.getString());
				break;
			case 7:
				this.setBackGroudId(header.getString());
				break;
			case 8:
				this.setMood(header.getString());
				break;
			case 9:
				this.setVoiceMoodId(header.getString());
				break;
			case 10:
				// Only a first value byte of exactly 1 means subscribed; any other byte, e.g. 2,
				// gives false.
				this.setSubscribed((header.getValue()[0] == 1 ? true : false));
				break;
			case 11:
				this.setIconPosition((int)header.getInt64());
				break;
			case 12:
				this.setStartTime(header.getInt64());
				break;
			case 13:
				this.setEndTime(header.getInt64());
				break;
			}
		}
		
		// Buttons keep body order; a message without bodies leaves the list empty but not null.
		for(CinBody body: msg.getBodies()){
			CinMessage m = CinMessageReader.parse(body.getValue());
			CinButtonInfo button  = new CinButtonInfo(m);
			this.buttons.add(button);
		}
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	public void setSubscribed(boolean isSubscribed) {
		this.subscribed = isSubscribed;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}
	
	public int getIconPosition() {
		return iconPosition;
	}

	public void setIconPosition(int iconPosition) {
		this.iconPosition = iconPosition;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getPortraitSeq() {
		return portraitSeq;
	}

	/**
	 * Header 6 is stored through this setter into portraitSeq, which getPortraitSeq returns.
	 */
	public void setPortraitVersion(String portraitSeq) {
		this.portraitSeq = portraitSeq;
	}

	public String getMood() {
		return mood;
	}
	
	public void setMood(String mood) {
		this.mood = mood;
	}
	
	public int getRobotType() {
		return _type;
	}

	public void setRobotType(int type) {
		this._type = type;
	}
	
	public String getBackGroudId() {
		return backgroundId;
	}
	
	public void setBackGroudId(String id){
		backgroundId = id;
	}
	public String getVoiceMoodId() {
		return voiceMoodId;
	}
	public void setVoiceMoodId(String id){
		voiceMoodId = id;
	}
	
	public String getGender() {
		return gender;
	}
	public void setGender(String gender){
		this.gender = gender;
	}
	
	/**
	 * Returns the live list, so changes made by the caller show up in this object.
	 */
	public ArrayList<CinButtonInfo> getButtons() {
		return this.buttons;
	}
	
}
