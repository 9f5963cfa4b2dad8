/*
 * Handles a tap on a search-result row. The row's SimpleContact becomes a Contact that is added to
 * the editor, the typed text is cleared, the search list is hidden, and the layout listener is
 * told false.
 */
package com.chinamobile.contacts.im.mms2.view;

import android.view.View;
import android.widget.AdapterView;

import com.chinamobile.contacts.im.contacts.model.Contact;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;

final class RecipientsEditorItemClickListener implements AdapterView.OnItemClickListener {
	final RecipientsEditor editor;

	RecipientsEditorItemClickListener(RecipientsEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Each row's tag must hold a SimpleContact, or this cast throws.
		SimpleContact item = (SimpleContact) view.getTag();

		Contact contact = Contact.get(item.getNumber());
		contact.setBaseContact(item);
		contact.setNumber(item.getNumber());
		contact.setMajor(item.isMajorNumber());

		editor.addContact(contact);
		// Clearing the input ends the current search once the contact has been added.
		editor.setText("");
		editor.setSearchListVisibility(View.GONE, false);
		
		if (editor.mLayoutChanged != null) {
			editor.mLayoutChanged.onRecipientItemClick(false);
		}
	}
}
