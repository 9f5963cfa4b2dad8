/*
 * On a long press of a recipient view, finds its Contact in the editor's map by view id and shows
 * it as the only entry of the search list. It then reports true to the layout listener, and
 * returning true consumes the long press.
 */
package com.chinamobile.contacts.im.mms2.view;

import android.view.View;

import com.chinamobile.contacts.im.contacts.data.ContactList;
import com.chinamobile.contacts.im.contacts.model.Contact;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;

final class RecipientsEditorLongClickListener implements View.OnLongClickListener {
	final RecipientsEditor editor;

	RecipientsEditorLongClickListener(RecipientsEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public boolean onLongClick(View view) {
		// View ids serve as the map keys, so each recipient view needs a unique id registered in
		// mContactsMap.
		Contact contact = editor.mContactsMap.get(view.getId());
		// This ContactList is the contacts.data type the search adapter takes, not the mms2.data
		// list used by the recipient grid.
		ContactList list = new ContactList();
		SimpleContact item = new SimpleContact();
		item.setName(contact.getName());
		item.setNumber(contact.getNumber());
		item.setMajorNumber(contact.isMajor());
		list.add(item);
		editor.mSearchAdapter.setData(list);
		editor.setSearchListVisibility(View.VISIBLE, true);
		
		if (editor.mLayoutChanged != null) {
			editor.mLayoutChanged.onRecipientItemClick(true);
		}
		return true;
	}
}
