/*
 * Holds one call-log row: its contact, call type, date, duration and counters for calls merged
 * into it. The number comes from the Contact resolved in setNumber.
 */
package com.chinamobile.contacts.im.call.model;

import android.text.TextUtils;

import com.chinamobile.contacts.im.contacts.model.Contact;

public class CallerInfoQuery {
	public CallerInfoQuery() {
	}
	
	private int callerId; 
	private Contact contact;
	private String name;
	private int numberType;
	private int type;
	private String numberLabel;
	/**
	 * Starts at 1 so an entry counts its own call; each setCount adds one, e.g. two merged calls
	 * give 3.
	 */
	private int mCount = 1;
	private long mDate;
	private long mDuration;
	/**
	 * Grows in setLastMissedCount only while isLast is true; after setLastMissedMark(false)
	 * further calls leave it unchanged.
	 */
	private int mLastMissedCount = 1;
	private boolean isLast = true;


	public int getCallType(){
		return type;
	}
	
	public int getCallerId() {
		return callerId;
	}
	
	public Contact getContact() {
		return contact;
	}
	
	public int getCount() {
		return mCount;
	}
	
	public long getDate() {
		return mDate;
	}
	
	public long getDuration() {
		return mDuration;
	}
	
	public int getLastMissedCount(){
		return mLastMissedCount;
	}
	
	public String getName() {
		return name;
	}
	
	public String getNumber() {
		// Needs setNumber to have run first, because contact is dereferenced here; an empty
		// contact number comes back as "-2".
		return TextUtils.isEmpty(contact.getNumber()) ? "-2" : contact.getNumber();
	}
	
	public String getNumberLabel() {
		return numberLabel;
	}
	
	public int getNumberType() {
		return numberType;
	}
	
	public void setCallType(int type){
		this.type = type;
	}
	
	public void setCallerId(int callerId) {
		this.callerId = callerId;
	}

	public void setCount() {
		mCount += 1;
	}
	
	public void setDate(long date) {
		mDate = date;
	}
	
	public void setDuration(long duration) {
		mDuration = duration;
	}
	
	public void setLastMissedCount(){
		if(isLast) {
			mLastMissedCount += 1;
		}
	}
	
	public void setLastMissedMark(boolean isLast){
		this.isLast = isLast;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setNumber(String numberStr) {
		contact = Contact.get(numberStr);
	}
	
	public void setNumberLabel(String numberLabel) {
		this.numberLabel = numberLabel;
	}
	
	public void setNumberType(int numberType) {
		this.numberType = numberType;
	}

}
