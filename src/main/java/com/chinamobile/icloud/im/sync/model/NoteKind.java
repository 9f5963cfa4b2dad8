/*
 * Note entry that stores its text in the inherited value field.
 */
package com.chinamobile.icloud.im.sync.model;

public class NoteKind extends DataKind {

	public String getNote() {
		return value;
	}

	public void setNote(String note) {
		this.value = note;
	}
}
