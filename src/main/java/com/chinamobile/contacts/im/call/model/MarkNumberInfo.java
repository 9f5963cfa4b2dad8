/*
 * Holds a number with its mark type and content; the type's -1 default is always overwritten by
 * the sole constructor.
 */
package com.chinamobile.contacts.im.call.model;

public class MarkNumberInfo {
	private String mNumber;//号码
	private int mType = -1;//标识类型
	private String mContent;//标识内容
	
	public MarkNumberInfo(String mNumber, int mType, String mContent) {
		this.mNumber = mNumber;
		this.mType = mType;
		this.mContent = mContent;
	}
	
	public String getMarkContent() {
		return mContent;
	}
	
	public int getMarkType() {
		return mType;
	}
	
	public String getNumber() {
		return mNumber;
	}
	
	public void setMarkContent(String content) {
		mContent = content;
	}
	
	public void setMarkType(int type) {
		mType = type;
	}
	
	
	public void setNumber(String number) {
		mNumber = number;
	}
	
	@Override
	public String toString() {
		return mContent;
	}
}
