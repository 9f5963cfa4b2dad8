/*
 * Backs a recipient grid with one ContactList it owns and never replaces. initDataList copies
 * contacts in, while add and remove edit the list by phone number. Each change refreshes the
 * attached views and reports the list to an optional RecipientChangeListener. Until initDataList
 * has run, counts are zero, items are null, add and remove are ignored and getView throws.
 */
package com.chinamobile.contacts.im.mms2.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.contacts.model.Contact;
import com.chinamobile.contacts.im.mms2.data.ContactList;

import java.util.Iterator;

public class RecipientListAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	/**
	 * Final, so it is never null. getRecipints hands out this same instance, so callers see and
	 * can alter the live data.
	 */
	private final ContactList mContactList = new ContactList();
	private Context mContext;
	/**
	 * Stays false until initDataList runs, and gates every read and edit below.
	 */
	private boolean mDataValid;
	private RecipientChangeListener listener = null;

	// 添加号码改变监听器
	public interface RecipientChangeListener {
		void RecipientChanged(ContactList list);
	}

	public void setRecipientChangeListener(RecipientChangeListener lis) {
		listener = lis;
	}

	public RecipientListAdapter(Context context) {
		mContext = context;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void bindView(View view, int position) {
		if (view instanceof RecipientListItem) {
			((RecipientListItem) view)
					.bind(mContactList.get(position));
		}
	}

	private void invokeListener(ContactList list) {
		// The grid is refreshed before the listener hears of the change.
		notifyDataSetChanged();
		if (listener != null) {
			listener.RecipientChanged(list);
		}
	}

	private View newView(int position, ViewGroup parent) {
		// attachToRoot is false because the AdapterView adds the returned row itself.
		return mInflater.inflate(R.layout.recipient_list_item, parent, false);
	}

	protected void add(String number) {
		if (mDataValid) {
			Contact contact = Contact.get(number);
			mContactList.add(contact);
			invokeListener(mContactList);
		}
	}

	@Override
	public int getCount() {
		if (mDataValid && mContactList != null) {
			return mContactList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (mDataValid && mContactList != null) {
			return mContactList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		if (mDataValid && mContactList != null) {
			// Ids are plain positions, so they shift when an earlier recipient is removed.
			return position;
		} else {
			return 0;
		}
	}

	public ContactList getRecipints() {
		return mContactList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!mDataValid) {
			throw new IllegalStateException(
					"this should only be called when the data is valid");
		}

		View v;
		if (convertView == null) {
			v = newView(position, parent);
		} else {
			v = convertView;
		}
		bindView(v, position);
		return v;
	}

	public void initDataList(ContactList list) {
		// The owned list is cleared and refilled rather than swapped, so references from
		// getRecipints stay valid.
		mContactList.clear();
		mContactList.addAll(list);
		// Because mContactList is never null, mDataValid becomes true here, and from then on
		// counts, items and edits are live.
		mDataValid = mContactList != null ? true : false;
		if (mDataValid) {
			invokeListener(mContactList);
		} else {
			notifyDataSetInvalidated();
		}
	}

	public void removeRecipient(Contact contact) {
		remove(contact.getNumber());
	}

	protected void remove(String number) {

		if (mDataValid) {
			// Removal goes through the iterator so the list can shrink during the loop. Every
			// entry with a matching number is dropped, so duplicates go together. The listener
			// still runs when nothing matched.
			Iterator<Contact> itor = mContactList.iterator();
			while (itor.hasNext()) {
				Contact contact = itor.next();
				if (contact.getNumber().equals(number)) {
					itor.remove();
				}
			}
			invokeListener(mContactList);
		}
	}

}
