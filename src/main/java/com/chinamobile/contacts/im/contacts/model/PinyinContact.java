/*
 * Adds a PinYin value to BaseContact, with one getter and setter.
 */
package com.chinamobile.contacts.im.contacts.model;

public class PinyinContact extends BaseContact {
	protected PinYin pinyin;

	public PinYin getPinyin() {
		return pinyin;
	}

	public void setPinyin(PinYin pinyin) {
		this.pinyin = pinyin;
	}

}
