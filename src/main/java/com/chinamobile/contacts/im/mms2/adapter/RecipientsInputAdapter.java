/*
 * Supplies recipient suggestions for a text input. The filter strips a known dialing prefix from
 * the typed text and searches the cached contacts by pinyin. If nothing matches but the text looks
 * like a number, it offers a single placeholder contact carrying the typed text as its number.
 * publishResults swaps in the new list, and getView shows each contact's name with the type label
 * and number of its first address. getCount and getItem treat a missing list as empty.
 */
package com.chinamobile.contacts.im.mms2.adapter;

import android.content.Context;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.contacts.data.ContactList;
import com.chinamobile.contacts.im.contacts.data.ContactsCache;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.contacts.utils.SearchUtility;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.icloud.im.sync.model.PhoneKind;

import java.util.regex.Pattern;

public class RecipientsInputAdapter extends BaseAdapter implements Filterable {
	/**
	 * Holds the row's text views and is stored as the view tag, so recycled rows skip
	 * findViewById.
	 */
	private class ViewHolder {
		TextView name;
		TextView label;
		TextView number;
	}

	public static final String PHONE_PREFIX1 = "+86";
	public static final String PHONE_PREFIX2 = "12593";
	public static final String PHONE_PREFIX3 = "17951";

	private ContactsFilter mContactsFilter;

	private ContactList mContactList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public RecipientsInputAdapter(Context context) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Home, mobile, work and other use the app's own strings. Any other type falls back to the
	 * platform's label resource.
	 */
	private int getPhoneTypeLabel(int type) {
		int label;
		switch (type) {
		case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
			label = R.string.home;
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
			label = R.string.mobilePhone;
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
			label = R.string.work;
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
			label = R.string.other;
			break;
		default:
			label = ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type);
		}
		return label;
	}

	public void clearSearchContacts(){
		if (mContactList != null){
			mContactList.clear();
		}
	}
	
	@Override
	public int getCount() {
		return mContactList == null ? 0 : mContactList.size();
	}

	/**
	 * The prefixes are tested in order and the first match wins. For example, "+8613800" gives 3,
	 * "1259313800" gives 5 and "13800" gives 0.
	 */
	public int getExsitsPrefixPhoneLength(String prefix){
		int length = 0;
		if (prefix.startsWith(PHONE_PREFIX1)){
			length = PHONE_PREFIX1.length();
		} else if (prefix.startsWith(PHONE_PREFIX2)){
			length = PHONE_PREFIX2.length();
		} else if (prefix.startsWith(PHONE_PREFIX3)){
			length = PHONE_PREFIX3.length();
		}
		return length;
	}

	@Override
	public Filter getFilter() {
		if (mContactsFilter == null) {
			mContactsFilter = new ContactsFilter();
		}
		return mContactsFilter;
	}

	@Override
	public SimpleContact getItem(int position) {
		return mContactList == null ? null : mContactList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		SimpleContact contact = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.recipient_filter_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.label = (TextView) convertView.findViewById(R.id.label);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(contact.getName());

		// Only the first address is shown. For a contact without one, the label and number views
		// are left as they were.
		if (contact.isHasAddress()) {
			PhoneKind phone = contact.getAddress(0);
			String phoneType = mContext.getResources().getString(getPhoneTypeLabel(phone.getType()));
			
			// Character 160 is a non-breaking space, so a label that is empty or only that one
			// space is hidden rather than shown blank.
			if (phoneType.length() == 0 || (phoneType.length() == 1 && phoneType.charAt(0) == 160)) {
				holder.label.setVisibility(View.GONE);
			} else {
				holder.label.setText(phoneType);
				holder.label.setVisibility(View.VISIBLE);
			}
			
			holder.number.setText(phone.getNumber());
		}
		return convertView;
	}

	private class ContactsFilter extends Filter {
		public boolean isNumeric(String text) {
			// The text needs at least three characters, all digits, commas or plus signs. "138"
			// and "+86" pass, while "13" and "13a" fail.
			return (text.length() >= 3 && Pattern.compile("[0-9,+]*").matcher(text).matches());
		}
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			// Filter runs this on a worker thread. For example, "+86138" searches for "138", while
			// the full typed text is kept for the placeholder number.
			ContactList contactList = SearchUtility.searchContactListByNormalPinyin(prefix.toString().substring(getExsitsPrefixPhoneLength(prefix.toString())), ContactsCache.getInstance().getContactList(), true);

			// The placeholder is added only when the search finds nothing. Its number is the
			// unstripped text, including any dialing prefix.
			if (contactList.size() == 0) {
				PhoneKind phoneKind = new PhoneKind();
				phoneKind.setNumber(prefix.toString());
				LogUtils.e("dbg RecipientsInputAdapter", "prefix=" + prefix);
				if (isNumeric(prefix.toString())) {
					SimpleContact contact = new SimpleContact();
					contact.setName("陌生人");
					contact.addAddress(phoneKind);
					contactList.add(contact);
				}
			}
			FilterResults results = new FilterResults();
			results.count = contactList.size();
			results.values = contactList;
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Filter calls this on the UI thread, so the list reference is replaced there before
			// the view is refreshed.
			mContactList = (ContactList) results.values;
			notifyDataSetChanged();
		}
	}
}
