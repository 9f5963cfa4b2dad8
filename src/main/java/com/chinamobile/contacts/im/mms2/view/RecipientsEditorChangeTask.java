/*
 * Wraps a RecipientsEditor so its onRecipientsEditorChanged call can be run later as a Runnable.
 */
package com.chinamobile.contacts.im.mms2.view;

final class RecipientsEditorChangeTask implements Runnable {
	final RecipientsEditor editor;

	RecipientsEditorChangeTask(RecipientsEditor editor) {
		super();
		this.editor = editor;
	}

	public void run() {
		editor.onRecipientsEditorChanged();
	}

}
