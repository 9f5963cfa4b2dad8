/*
 * Keeps contacts sorted by ContactUtils.ContactComparator and, after each sort, rebuilds two
 * caches: index key to first position, and raw id to position. addContact, deleteContacts and
 * sortAndCreateCache keep those caches in step with the list. Plain ArrayList add or remove leaves
 * the caches stale, and getByRawId then sees a size mismatch and scans instead. Filtering methods
 * return new ContactList instances that share the same SimpleContact objects, except
 * getStarredContactList, which makes marked copies.
 */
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

public class ContactList extends ArrayList<SimpleContact> {
	private static String TAG = ContactList.class.getSimpleName();
	private static final long serialVersionUID = 1L;
	private final boolean DEBUG = false;
	/**
	 * Upper-cased index key to the position of the first default-type contact that opens that
	 * section; only createCache fills it.
	 */
	private final Map mIndexCache = new HashMap();
	/**
	 * Raw id, cast to int, to list position. It stays valid only until the list is next changed
	 * without createCache.
	 */
	private final Map mRawIdPositionCache = new HashMap();
	private ContactUtils.ContactComparator mComparator;
	private ContactAccessor mAccessor;

	public ContactList() {
		this.mComparator = new ContactUtils.ContactComparator();
		this.mAccessor = ContactAccessor.getInstance();
	}

	/**
	 * Returns whatever sits at the cached position without checking its raw id again, so callers
	 * must know the cache is current. It returns null when the id is absent or the position is
	 * past the end.
	 */
	private SimpleContact getByRawIdFast(int rawId) {
		SimpleContact contact = null;
		Integer position = (Integer) this.mRawIdPositionCache.get(Integer
				.valueOf(rawId));
		if ((position == null) || (position.intValue() >= size())) {
			return contact;
		}
		try {
			contact = get(position.intValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contact;
	}

	/**
	 * A contact opens a section when there is no previous contact or its index key differs,
	 * ignoring case, from the previous one. Example: keys a, A, b give true, false, true.
	 */
	private boolean isShowIndexKey(SimpleContact contact,
			SimpleContact previous) {
		boolean shown = true;
		if (previous == null) {
			contact.setShowIndexKey(shown);
		}else if (!contact.getPinyin().getIndexKey()
				.equalsIgnoreCase(previous.getPinyin().getIndexKey())) {
			contact.setShowIndexKey(shown);
		} else {
			contact.setShowIndexKey(false);
			shown = false;
		}
		return shown;
	}

	/**
	 * Copies contact references and both caches as they stand, so the copy answers lookups without
	 * sorting again.
	 */
	public void CopyFromContactList(ContactList source) {
		clear();
		addAll(source);
		this.mIndexCache.clear();
		this.mIndexCache.putAll(source.mIndexCache);
		this.mRawIdPositionCache.clear();
		this.mRawIdPositionCache.putAll(source.mRawIdPositionCache);
	}

	public void addContact(SimpleContact contact) {
		if (contact == null)
			return;
		// The index key is set before the raw id lookup and the sort, because the comparator and
		// createCache read it.
		ContactUtils.updateIndexKey(contact);
		int rawId = (int) contact.getRawId();
		SimpleContact existing = getByRawId(rawId);
		if (existing == null) {
			add(contact);
		} else {
			// A contact with a known raw id is merged into the existing object rather than added
			// twice.
			existing.fill(contact);
		}
		sortAndCreateCache();
	}

	public void clearContactIndexKey() {
		for (int i = 0;; i++) {
			if (i >= size())
				return;
			SimpleContact contact = get(i);
			contact.setShowIndexKey(false);
		}
	}

	public void createCache() {
		clearContactIndexKey();
		this.mRawIdPositionCache.clear();
		this.mIndexCache.clear();
		SimpleContact previous = null;
		for (int i = 0; i < size(); i++) {
			SimpleContact contact = get(i);
			if (isShowIndexKey(contact, previous))
				if (get(i).getContactType() == SimpleContact.TYPE_DEFAULT) {
					String key = get(i).getPinyin().getIndexKey().toUpperCase();
					this.mIndexCache.put(key, i);
				}
			previous = contact;
			// Example: three contacts, two of them sharing raw id 7, leave two entries; the size
			// mismatch then sends getByRawId to a linear scan.
			this.mRawIdPositionCache.put((int) get(i).getRawId(), i);
		}
	}

	/**
	 * After the first removal the list is shorter than the position cache, so later lookups scan
	 * instead of using shifted positions. createCache rebuilds both caches once all removals are
	 * done.
	 */
	protected void deleteContacts(List rawIds) {
		for (int i = 0; i < rawIds.size(); i++) {
			SimpleContact contact = getByRawId(((Integer) rawIds
					.get(i)).intValue());
			if (contact != null)
				remove(contact);
		}
		createCache();
	}

	public ArrayList getAllRawId() {
		ArrayList rawIds = new ArrayList();
		Iterator it = iterator();
		while (true) {
			if (!it.hasNext())
				return rawIds;
			rawIds.add(Integer
					.valueOf((int) ((SimpleContact) it.next())
							.getRawId()));
		}
	}

	/**
	 * Keeps, in list order, contacts whose account type equals one of the given non-empty strings.
	 * A null set throws at once.
	 */
	public ContactList getByAccountTypes(Set accountTypes) {
		ContactList result = new ContactList();
		if (accountTypes == null)
			throw new NullPointerException("accountTypes is null !");
		for (int i = 0;; i++) {
			if (i >= size())
				return result;
			SimpleContact contact = get(i);
			Iterator it = accountTypes.iterator();
			while (true) {
				if (!it.hasNext())
					break;
				String accountType = (String) it.next();
				if (TextUtils.isEmpty(accountType)
						|| contact == null
						|| contact.getAccountType() == null
						|| !contact.getAccountType().equals(accountType))
					continue;
				result.add(contact);
			}
		}
	}

	public SimpleContact getById(int id) {
		Iterator it = iterator();
		SimpleContact contact = null;
		while (true) {
			if (!it.hasNext())
				return null;
			contact = (SimpleContact) it.next();
			if (contact.getId() == id)
				break;
		}
		return contact;
	}

	/**
	 * Uses the cache only when it is non-empty and its size equals the list size; otherwise it
	 * returns the first contact found by scanning.
	 */
	public SimpleContact getByRawId(int rawId) {
		if ((this.mRawIdPositionCache == null)
				|| (this.mRawIdPositionCache.isEmpty())
				|| (this.mRawIdPositionCache.size() != size())) {
			Iterator it = iterator();
			while (true) {
				if (!it.hasNext())
					return null;
				SimpleContact contact = (SimpleContact) it
						.next();
				if (contact.getRawId() != rawId)
					continue;
				return contact;
			}
		}
		return getByRawIdFast(rawId);
	}

	/**
	 * Keys are stored upper-cased, so lower-case input finds nothing. Returns null when the key is
	 * absent.
	 */
	public Integer getIndexPosition(String indexKey) {
		Integer position = null;
		if (!this.mIndexCache.isEmpty())
			position = (Integer) this.mIndexCache.get(indexKey);
		return position;
	}

	public ContactList getNormalList() {
		ContactList result = new ContactList();
		for (int i = 0;; i++) {
			if (i >= size())
				return result;
			SimpleContact contact = get(i);
			if (contact.getContactType() != SimpleContact.TYPE_DEFAULT)
				continue;
			result.add(contact);
		}
	}

	/**
	 * The result holds new TYPE_STARRED copies, one per raw id. Its empty cache makes getByRawId
	 * scan, and the result is neither sorted nor cached.
	 */
	public ContactList getStarredContactList() {
		ContactList result = new ContactList();
		for (int i = 0;; i++) {
			if (i >= size())
				return result;
			SimpleContact contact = get(i);
			if (contact.getStarred() != 1)
				continue;
			SimpleContact existing = result
					.getByRawId((int) contact.getRawId());
			if (existing != null)
				continue;
			SimpleContact copy = new SimpleContact();
			copy.fill(contact);
			copy.setContactType(SimpleContact.TYPE_STARRED);
			result.add(copy);
		}
	}

	/**
	 * Each contact is added once, on its first matching address. An exception stops the search and
	 * returns what was found so far.
	 */
	public ContactList searchContactByNumber(String number) {
		ContactList result = new ContactList();
		try {
			if (!TextUtils.isEmpty(number)) {
				for (int i = 0; i < size(); i++) {
					SimpleContact contact = get(i);
					if (contact != null)
						for (int j = 0; j < contact.getAddressCount(); j++) {
							PhoneKind address = contact
									.getAddress(j);
							if (PhoneNumUtilsEx.compare(address.getValue(),
									number)) {
								result.add(contact);
								break;
							}
						}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Ids are looked up through the fast path, so this list's caches must be current. Unknown ids
	 * are skipped, and the result is sorted and cached.
	 */
	public ContactList searchContactByRawId(List rawIds) {
		long l = SystemClock.uptimeMillis();
		ContactList result = new ContactList();
		if (rawIds != null)
			for (int i = 0;; i++) {
				if (i >= rawIds.size()) {
					result.sortAndCreateCache();
					l = SystemClock.uptimeMillis() - l;
					break;
				}
				SimpleContact contact = getByRawIdFast(((Integer) rawIds
						.get(i)).intValue());
				if (contact == null)
					continue;
				result.add(contact);
			}
		return result;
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
