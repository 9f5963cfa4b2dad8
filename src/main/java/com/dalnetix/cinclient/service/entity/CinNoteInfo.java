/*
 * Mutable holder for one note: the sender's identity fields, the note text, an optional voice or
 * image attachment, a type byte, an origin byte and a URL, each with a plain setter and getter.
 * Nothing here validates or links the fields; callers decide which of message, voice or image to
 * fill.
 */
package com.dalnetix.cinclient.service.entity;

import com.dalnetix.cinclient.dialog.ClientImage;
import com.dalnetix.cinclient.dialog.ClientVoice;

public class CinNoteInfo {
	/**
	 * Values for the type field; its default of 0 matches none of them.
	 */
	final public static byte NoteType_Message  = 1;
	final public static byte NoteType_Image    = 2;
	final public static byte NoteType_Voice    = 3;
	
	final public static byte  OfficialNote	   = 1;

	
	long noteId;
	long userId;
	long portraitVersion;
	long dateTime;
	/**
	 * Reached through getName and setName; the underscore appears only in the field name.
	 */
	String _name;
	String gender;
	String province;
	String noteMessage;
	byte   type;
	
	ClientVoice noteVoice;
	/**
	 * Either attachment may stay null, and the getters return the stored reference as is.
	 */
	ClientImage noteImage;
	
	byte   noteOrigin = 0;
	
	String noteURL;
	
	public void setNoteURL(String noteURL){
		this.noteURL = noteURL;
	}
	
	public String getNoteURL() {
		return noteURL;
	}

	public void setNoteOrigin(byte origin){
		this.noteOrigin = origin;
	}
	
	public byte getNoteOrigin(){
		return this.noteOrigin;
	}
	
	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setNoteVoice(ClientVoice mVoice){
		this.noteVoice = mVoice;
	}
	
	public ClientVoice getNoteVoice(){
		return noteVoice;
	}
	
	public void setNoteImage(ClientImage mImage){
		this.noteImage = mImage;
	}
	
	public ClientImage getNoteImage(){
		return noteImage;
	}
	
	public long getNoteId() {
		return noteId;
	}

	public void setNoteId(long noteId) {
		this.noteId = noteId;
	}
	
	public long getUserId() {
		return userId;
	}
	
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	public long getPortraitVersion() {
		return portraitVersion;
	}

	public void setPortraitVersion(long portraitVersion) {
		this.portraitVersion = portraitVersion;
	}
	
	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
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
	
	public String getNoteMessage() {
		return noteMessage;
	}

	public void setNoteMessage(String noteMessage) {
		this.noteMessage = noteMessage;
	}

	public CinNoteInfo() {}

	@Override
	public String toString() {
		// Leaves out type, noteOrigin and noteURL, and prints each attachment through its own
		// toString, or as "null" when unset.
		return "CinNoteInfo [_noteId=" + noteId + ", _userId=" + userId
				+ ", _portraitVersion=" + portraitVersion + ", _dateTime="
				+ dateTime + ", _name=" + _name + ", _gender=" + gender
				+ ", _province=" + province + ", _noteMessage=" + noteMessage
				+ ", _noteVoice=" + noteVoice + ", _noteImage=" + noteImage
				+ "]";
	}
}
