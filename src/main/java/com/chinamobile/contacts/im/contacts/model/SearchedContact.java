/*
 * Adds per-search match state to a pinyin contact: number and pinyin match positions, a start
 * index, a simple-pinyin index, a first-match flag and a first-character count. resetMatchedIndex
 * returns these to their defaults so a contact can be reused for the next query, while
 * searchTempContact and isMajorNumber keep their values.
 */
package com.chinamobile.contacts.im.contacts.model;

import java.util.List;

public class SearchedContact extends PinyinContact {

	private boolean searchTempContact;
	public List<Integer> pinyinMatchId;
	/**
	 * -1 means no number match. resetMatchedIndex restores it and startIndex to -1, and
	 * pinyinMatchId to null.
	 */
	private int numberMatchId = -1;
	private int simplePinyinIndex = 0;
	public int firstCharactorCounts = 0;

	public int getNumberMatchId() {
		return numberMatchId;
	}

	public List<Integer> getPinyinMatchId() {
		return pinyinMatchId;
	}

	public int getSimplePinyinMatchIndex() {
		return simplePinyinIndex;
	}

	private int startIndex = -1;

	public int getStartIndex() {
		return startIndex;
	}

	public boolean isSearchTempContact() {
		return searchTempContact;
	}

	/**
	 * SimpleContact overrides this to also clear its highlight list.
	 */
	public void resetMatchedIndex() {
		numberMatchId = -1;
		pinyinMatchId = null;
		startIndex = -1;
		simplePinyinIndex = 0;
		isFirstMatch = false;
		firstCharactorCounts = 0;
	}

	public void setNumberMatchId(int numberMatchId) {
		this.numberMatchId = numberMatchId;
	}

	public void setPinyinMatchId(List pinyinMatchId) {
		this.pinyinMatchId = pinyinMatchId;
	}

	public void setSearchTempContact(boolean searchTempContact) {
		this.searchTempContact = searchTempContact;
	}

	public void setSimplePinyinMatchIndex(int simplePinyinIndex) {
		this.simplePinyinIndex = simplePinyinIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	private boolean isFirstMatch = false;

	public boolean isFirstMatch() {
		return isFirstMatch;
	}

	public void setFirstMatch(boolean isFirstMatch) {
		this.isFirstMatch = isFirstMatch;
	}

	private boolean isMajorNumber;

	public boolean isMajorNumber() {
		return isMajorNumber;
	}

	public void setMajorNumber(boolean isMajorNumber) {
		this.isMajorNumber = isMajorNumber;
	}
}
