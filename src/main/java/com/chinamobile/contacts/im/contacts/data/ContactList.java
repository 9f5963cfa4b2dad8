package com.chinamobile.contacts.im.contacts.data;

import android.os.SystemClock;
import android.text.TextUtils;

import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.contacts.utils.ContactUtils;
import com.chinamobile.contacts.im.utils.PhoneNumUtilsEx;
import com.chinamobile.icloud.im.sync.model.PhoneKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contact list kept sorted by mComparator, with two lookup caches rebuilt by createCache: index
 * key to first position, and raw id to position. Any change to order or contents leaves both
 * caches stale until createCache runs again.
 */
public class ContactList extends ArrayList<SimpleContact> {
	private static String TAG = ContactList.class.getSimpleName();
	private static final long serialVersionUID = 1L;
	private final boolean DEBUG = false;
	private final Map mIndexCache = new HashMap();
	private final Map mRawIdPositionCache = new HashMap();
	private ContactUtils.ContactComparator mComparator;
	private ContactAccessor mAccessor;

	public ContactList() {
		this.mComparator = new ContactUtils.ContactComparator();
		this.mAccessor = ContactAccessor.getInstance();
	}

	/**
	 * Trusts the raw id cache; returns null when the id is absent or its cached position is past
	 * the end. A stale cache can return the wrong contact, since the element at that position is
	 * not checked against the id.
	 */
	private SimpleContact getByRawIdFast(int paramInt) {
		SimpleContact localSimpleContact = null;
		Integer localInteger = (Integer) this.mRawIdPositionCache.get(Integer
				.valueOf(paramInt));
		if ((localInteger == null) || (localInteger.intValue() >= size())) {
			return localSimpleContact;
		}
		try {
			localSimpleContact = (SimpleContact) get(localInteger.intValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localSimpleContact;
	}

	/**
	 * Marks the first contact of each index-key group, comparing keys without regard to case. With
	 * no previous contact, the current one always starts a group. Returns whether the key is
	 * shown.
	 */
	private boolean isShowIndexKey(SimpleContact paramSimpleContact1,
			SimpleContact paramSimpleContact2) {
		boolean b = true;
		if (paramSimpleContact2 == null) {
			paramSimpleContact1.setShowIndexKey(b);
		}else if (!paramSimpleContact1.getPinyin().getIndexKey()
				.equalsIgnoreCase(paramSimpleContact2.getPinyin().getIndexKey())) {
			paramSimpleContact1.setShowIndexKey(b);
		} else {
			paramSimpleContact1.setShowIndexKey(false);
			b = false;
		}
		return b;
	}

	/**
	 * Copies contents and both caches as they stand. The contacts are shared, not cloned, so edits
	 * to one reach both lists.
	 */
	public void CopyFromContactList(ContactList paramContactList) {
		clear();
		addAll(paramContactList);
		this.mIndexCache.clear();
		this.mIndexCache.putAll(paramContactList.mIndexCache);
		this.mRawIdPositionCache.clear();
		this.mRawIdPositionCache.putAll(paramContactList.mRawIdPositionCache);
	}

	public void addContact(SimpleContact paramSimpleContact) {
		if (paramSimpleContact == null)
			return;
		// The index key must be current before sorting, because grouping and the index cache both
		// read it.
		ContactUtils.updateIndexKey(paramSimpleContact);
		int i = (int) paramSimpleContact.getRawId();
		// A contact whose raw id is already present is merged by fill instead of being added
		// twice.
		SimpleContact localSimpleContact = getByRawId(i);
		if (localSimpleContact == null) {
			add(paramSimpleContact);
		} else {
			localSimpleContact.fill(paramSimpleContact);
		}
		// Re-sorts on every add, so bulk loads should add everything first and sort once.
		sortAndCreateCache();
	}

	public void clearContactIndexKey() {
		for (int i = 0;; i++) {
			if (i >= size())
				return;
			SimpleContact localSimpleContact = (SimpleContact) get(i);
			localSimpleContact.setShowIndexKey(false);
		}
	}

	/**
	 * Rebuilds both caches after a sort. Only contacts of type 0 enter the index cache, under the
	 * upper-cased key. Because header flags are set on every contact, a group whose first contact
	 * has another type gets no index entry, even when later normal contacts share its key.
	 */
	public void createCache() {
		clearContactIndexKey();
		this.mRawIdPositionCache.clear();
		this.mIndexCache.clear();
		SimpleContact localSimpleContact1 = null;
		for (int i = 0; i < size(); i++) {
			SimpleContact localSimpleContact2 = (SimpleContact) get(i);
			if (isShowIndexKey(localSimpleContact2, localSimpleContact1))
				if (((SimpleContact) get(i)).getContactType() == 0) {
					Map localMap = this.mIndexCache;
					String key = ((SimpleContact) get(i)).getPinyin().getIndexKey().toUpperCase();
					localMap.put(key, i);
				}
			localSimpleContact1 = localSimpleContact2;
			// Raw ids are cast to int, so ids beyond int range can collide. A duplicate raw id
			// keeps its last position, leaving the map smaller than size() and pushing getByRawId
			// onto the linear scan.
			this.mRawIdPositionCache.put((int) ((SimpleContact) get(i)).getRawId(), i);
		}
	}

	protected void deleteContacts(List paramList) {
		for (int i = 0; i < paramList.size(); i++) {
			SimpleContact localSimpleContact = getByRawId(((Integer) paramList
					.get(i)).intValue());
			if (localSimpleContact != null)
				remove(localSimpleContact);
		}
		// Removals shift positions, so the caches are rebuilt only after all deletions are done.
		createCache();
	}

	public ArrayList getAllRawId() {
		ArrayList localArrayList = new ArrayList();
		Iterator localIterator = iterator();
		while (true) {
			if (!localIterator.hasNext())
				return localArrayList;
			localArrayList.add(Integer
					.valueOf((int) ((SimpleContact) localIterator.next())
							.getRawId()));
		}
	}

	/**
	 * A null set throws. Empty or null type strings never match. A contact is added once for each
	 * matching entry in the set.
	 */
	public ContactList getByAccountTypes(Set paramSet) {
		ContactList localContactList = new ContactList();
		if (paramSet == null)
			throw new NullPointerException("accountTypes is null !");
		for (int i = 0;; i++) {
			if (i >= size())
				return localContactList;
			SimpleContact localSimpleContact = (SimpleContact) get(i);
			Iterator localIterator = paramSet.iterator();
			while (true) {
				if (!localIterator.hasNext())
					break;
				String str = (String) localIterator.next();
				if (TextUtils.isEmpty(str)
						|| localSimpleContact == null
						|| localSimpleContact.getAccountType() == null
						|| !localSimpleContact.getAccountType().equals(str))
					continue;
				localContactList.add(localSimpleContact);
			}
		}
	}

	public SimpleContact getById(int paramInt) {
		Iterator localIterator = iterator();
		SimpleContact localSimpleContact = null;
		while (true) {
			if (!localIterator.hasNext())
				return null;
			localSimpleContact = (SimpleContact) localIterator.next();
			if (localSimpleContact.getId() == paramInt)
				break;
		}
		return localSimpleContact;
	}

	/**
	 * Uses the position cache only while its size equals the list size. Otherwise, for example
	 * after an add without createCache, it falls back to a linear scan.
	 */
	public SimpleContact getByRawId(int paramInt) {
		if ((this.mRawIdPositionCache == null)
				|| (this.mRawIdPositionCache.isEmpty())
				|| (this.mRawIdPositionCache.size() != size())) {
			Iterator localIterator = iterator();
			while (true) {
				if (!localIterator.hasNext())
					return null;
				SimpleContact localSimpleContact = (SimpleContact) localIterator
						.next();
				if (localSimpleContact.getRawId() != paramInt)
					continue;
				return localSimpleContact;
			}
		}
		return getByRawIdFast(paramInt);
	}

	/**
	 * Keys are stored upper-cased, so callers must pass an upper-case index key. Returns null when
	 * the cache is empty or has no such key.
	 */
	public Integer getIndexPosition(String paramString) {
		Integer localInteger = null;
		if (!this.mIndexCache.isEmpty())
			localInteger = (Integer) this.mIndexCache.get(paramString);
		return localInteger;
	}

	public ContactList getNormalList() {
		ContactList localContactList = new ContactList();
		for (int i = 0;; i++) {
			if (i >= size())
				return localContactList;
			SimpleContact localSimpleContact = (SimpleContact) get(i);
			if (localSimpleContact.getContactType() != 0)
				continue;
			localContactList.add(localSimpleContact);
		}
	}

	/**
	 * Builds copies of starred contacts with contact type 2 and skips duplicate raw ids. The
	 * copies are not sorted and have no cache, so getByRawId here always scans.
	 */
	public ContactList getStarredContactList() {
		ContactList localContactList = new ContactList();
		for (int i = 0;; i++) {
			if (i >= size())
				return localContactList;
			SimpleContact localSimpleContact1 = (SimpleContact) get(i);
			if (localSimpleContact1.getStarred() != 1)
				continue;
			SimpleContact localSimpleContact2 = localContactList
					.getByRawId((int) localSimpleContact1.getRawId());
			if (localSimpleContact2 != null)
				continue;
			SimpleContact localSimpleContact3 = new SimpleContact();
			localSimpleContact3.fill(localSimpleContact1);
			localSimpleContact3.setContactType(2);
			localContactList.add(localSimpleContact3);
		}
	}

	/**
	 * A contact is added at most once, on its first matching number. Any exception stops the
	 * search and returns whatever matched so far.
	 */
	public ContactList searchContactByNumber(String number) {
		ContactList localContactList = new ContactList();
		try {
			if (!TextUtils.isEmpty(number)) {
				for (int i = 0; i < size(); i++) {
					SimpleContact localSimpleContact = (SimpleContact) get(i);
					if (localSimpleContact != null)
						for (int j = 0; j < localSimpleContact.getAddressCount(); j++) {
							PhoneKind address = localSimpleContact
									.getAddress(j);
							if (PhoneNumUtilsEx.compare(address.getValue(),
									number)) {
								localContactList.add(localSimpleContact);
								break;
							}
						}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localContactList;
	}

	/**
	 * Uses the fast lookup with no size check, so this list's position cache must already be
	 * current. Unknown ids are skipped, and the result is sorted with fresh caches.
	 */
	public ContactList searchContactByRawId(List paramList) {
		long l = SystemClock.uptimeMillis();
		ContactList localContactList = new ContactList();
		if (paramList != null)
			for (int i = 0;; i++) {
				if (i >= paramList.size()) {
					localContactList.sortAndCreateCache();
					l = SystemClock.uptimeMillis() - l;
					break;
				}
				SimpleContact localSimpleContact = getByRawIdFast(((Integer) paramList
						.get(i)).intValue());
				if (localSimpleContact == null)
					continue;
				localContactList.add(localSimpleContact);
			}
		return localContactList;
	}

	public void sort() {
		Collections.sort(this, this.mComparator);
	}

	public void sortAndCreateCache() {
		long l = SystemClock.uptimeMillis();
		sort();
		createCache();
		l = SystemClock.uptimeMillis() - l;
	}
}
