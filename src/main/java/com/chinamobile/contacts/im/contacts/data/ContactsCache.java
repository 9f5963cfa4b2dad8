/*
 * Holds the app-wide contact snapshot: a sorted ContactList of contacts that have addresses, a
 * list of starred copies, and two maps that take a full number or a min-match number to a contact.
 * cacheData rebuilds all four from ContactAccessor in local containers and swaps them in.
 * addSimpleContact and the delete methods instead patch the caches in place and then call
 * notifyListener. The two lists share the mContactListCache monitor, the two maps share the
 * mContactsHash monitor, and list getters hand back copies.
 */
package com.chinamobile.contacts.im.contacts.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;

import com.raldara.ms.ui.BjApplication;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.observer.ContactsObserver;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.contacts.im.utils.PhoneNumUtilsEx;
import com.chinamobile.icloud.im.sync.model.PhoneKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ContactsCache extends CacheLoader {
    private static final boolean DEBUG = true;
    private static final String TAG = ContactsCache.class.getSimpleName();
    private static ContactsCache mContactsCache;
    /**
     * Full phone number to the first contact that claimed it. This map's monitor also guards
     * mContactsHashMinMatch.
     */
    private HashMap mContactsHash;
    private HashMap mContactsHashMinMatch;
    /**
     * Its monitor also guards mStarredContactListCache.
     */
    private final ContactList mContactListCache;
    private final ContactList mStarredContactListCache;
    /**
     * True from construction and from the start of each cacheData until its swap finishes.
     */
    private boolean isUnLoaded;

    private ContactsCache(Context context) {
        super();
        mContactsHash = new HashMap();
        mContactsHashMinMatch = new HashMap();
        mContactListCache = new ContactList();
        mStarredContactListCache = new ContactList();
        isUnLoaded = true;
        mContext = context;
    }

    private static Uri addCallerIsSyncAdapterParameter(Uri uri) {
        // Marks the operation as coming from a sync adapter, so the provider removes the raw
        // contacts outright rather than flagging them.
        return uri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build();
    }

    /**
     * Both maps keep the first contact seen for a number; a later contact with the same number
     * does not replace the entry.
     */
    private void addSimpleContactToHashMap(SimpleContact contact,
            HashMap numberMap, HashMap minMatchMap) {
        Iterator iterator = contact.getAddressList().iterator();
        do {
            if (!iterator.hasNext()) {
                return;
            }
            PhoneKind phone = (PhoneKind) iterator.next();
            String number = phone.getNumber();
            SimpleContact numberOwner = (SimpleContact) numberMap.get(number);
            if (numberOwner == null) {
                numberMap.put(number, contact);
            }
            String minMatchNumber = PhoneNumUtilsEx.getMinMatchNumber(phone
                    .getNumber());
            SimpleContact minMatchOwner = (SimpleContact) minMatchMap.get(minMatchNumber);
            if (minMatchOwner == null) {
                minMatchMap.put(minMatchNumber, contact);
            }
        } while (true);
    }

    /**
     * Contacts with exactly one address get that address's major flag cleared; contacts with zero
     * or several are left alone.
     */
    private void filterMainPhone(SimpleContact contact) {
        if (contact != null && contact.getAddressCount() == 1) {
            contact.getAddress(0).setMajor(false);
        }
    }

    public static ContactsCache getInstance() {
        if (mContactsCache == null) {
            init(BjApplication.getAppContext());
        }
        return mContactsCache;
    }

    /**
     * The observer must already exist. The instance is assigned before the check, so a missing
     * observer throws but leaves the singleton set.
     */
    public static void init(Context context) {
        if (mContactsCache == null) {
            mContactsCache = new ContactsCache(context);
            ContactsObserver contactsobserver = ContactsObserver.getObserver();
            if (contactsobserver == null) {
                throw new NullPointerException(
                        "Are you init Contacts Observer in App ?");
            }
            registerObserver(contactsobserver, mContactsCache);
        }
    }

    /**
     * Deletes the given raw contacts in batches on the contacts authority. A batch is sent once it
     * passes 50 operations, so 120 ids go out as 51, 51 and a final 18. A failed batch is logged
     * and dropped, and the final call runs even when nothing is left.
     */
    public static void reContact(ContentResolver contentresolver,
            List rawIds) {
        ArrayList operations = new ArrayList();
        for (int i = 0; i < rawIds.size(); i++) {
            android.content.ContentProviderOperation operation = ContentProviderOperation
                    .newDelete(
                            addCallerIsSyncAdapterParameter(ContentUris
                                    .withAppendedId(
                                            ContactsContract.RawContacts.CONTENT_URI,
                                            ((Integer) rawIds.get(i))
                                            .intValue())))
                            .withYieldAllowed(true).build();
            operations.add(operation);
            if (operations.size() > 50) {
                try {
                    contentresolver.applyBatch("com.android.contacts", operations);
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                } finally {
                    operations.clear();
                }
            }
        }

        try {

            contentresolver.applyBatch("com.android.contacts", operations);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            operations.clear();
        }

    }

    /**
     * Merges into the main list, which sorts it again. It then adds a starred copy if none exists
     * for that raw id, and finally registers the numbers. The starred list is not sorted here.
     */
    public void addSimpleContact(SimpleContact contact) {
        LogUtils.d(TAG, (new StringBuilder("add contact into cache : ")).append(contact.getNumber()).append(",")
                .append(contact.getName()).toString());
        // nextRefresh(false) is called only when the cache already holds contacts.
        if (!mContactListCache.isEmpty()) {
            nextRefresh(false);
        }
        synchronized (mContactListCache) {
            mContactListCache.addContact(contact);
            if (contact.getStarred() == 1) {
                SimpleContact existing = mStarredContactListCache.getByRawId((int) 
                        contact.getRawId());
                if (existing == null) {
                    SimpleContact starredCopy = new SimpleContact();
                    starredCopy.fill(contact);
                    starredCopy.setContactType(SimpleContact.TYPE_STARRED);
                    mStarredContactListCache.add(starredCopy);
                }
            }
        }
        synchronized (mContactsHash) {
            addSimpleContactToHashMap(contact, mContactsHash, mContactsHashMinMatch);
        }
        // DEBUG is true, so this passes true.
        notifyListener(DEBUG);
    }

    /**
     * The provider read and the map building happen outside both locks, so readers keep the old
     * data until each swap block runs.
     */
    public void cacheData() {
        LogUtils.e(TAG, "start refresh contacts cache data!");
        isUnLoaded = true;
        long startTime = SystemClock.uptimeMillis();
        Hashtable hashtable = ContactAccessor.getInstance().loadContactList();
        long stepTime = SystemClock.uptimeMillis();
        // build into local containers first, then swap them into the caches under lock
        HashMap numberMap = new HashMap();
        HashMap minMatchMap = new HashMap();
        ContactList contactlist = new ContactList();
        for (Iterator iterator = hashtable.values().iterator(); iterator
                .hasNext();) {
            SimpleContact simplecontact = (SimpleContact) iterator.next();
            // Contacts without addresses stay out of the list and maps; filterMainPhone still runs
            // on them but changes nothing.
            if (simplecontact.isHasAddress()) {
                contactlist.add(simplecontact);
                addSimpleContactToHashMap(simplecontact, numberMap, minMatchMap);
            }
            filterMainPhone(simplecontact);
        }

        stepTime = SystemClock.uptimeMillis() - stepTime;
        LogUtils.e(TAG, (new StringBuilder("contacts account filter time: ")).append(stepTime).append(" ms").toString());
        stepTime = SystemClock.uptimeMillis();
        synchronized (mContactListCache) {
            mContactListCache.clear();
            mContactListCache.addAll(contactlist);
            contactlist.clear();
            // The shared list is sorted and its caches rebuilt before the starred list is derived
            // from it.
            mContactListCache.sortAndCreateCache();
            mStarredContactListCache.clear();
            mStarredContactListCache
                    .addAll(mContactListCache.getStarredContactList());
        }
        synchronized (mContactsHash) {
            mContactsHash.clear();
            mContactsHash.putAll(numberMap);
            numberMap.clear();
            mContactsHashMinMatch.clear();
            mContactsHashMinMatch.putAll(minMatchMap);
            minMatchMap.clear();
        }
        long sortTime = SystemClock.uptimeMillis() - stepTime;
        LogUtils.e(TAG, (new StringBuilder("contact list sort time: ")).append(sortTime).append(" ms").toString());
        // This counts every loaded contact, including those filtered out.
        LogUtils.e(TAG, (new StringBuilder("contacts cache size:")).append(hashtable.size()).toString());
        long totalTime = SystemClock.uptimeMillis() - startTime;
        LogUtils.e(TAG, (new StringBuilder("load contact list all time: ")).append(totalTime).append(" ms").toString());
        isUnLoaded = false;
    }

    /**
     * The number maps are not cleared, so searchContactByNumber still answers from them.
     */
    public void clearCache() {
        synchronized (mContactListCache) {
            mContactListCache.clear();
            mStarredContactListCache.clear();
        }
    }

    /**
     * Both lists are patched under the lock, then the rows are deleted through ContactAccessor,
     * listeners are notified and forceRefresh is called, in that order.
     */
    public void deleteContacts(List list) {
        nextRefresh(false);
        synchronized (mContactListCache) {
            mContactListCache.deleteContacts(list);
            mStarredContactListCache.deleteContacts(list);
        }
        ContactAccessor.getInstance().deleteContacts(list);
        notifyListener(DEBUG);
        forceRefresh();
    }

    /**
     * Follows the same sequence as deleteContacts, but the rows are removed through reContact's
     * batched sync-adapter deletes.
     */
    public void deleteContactsByRepeat(ContentResolver contentresolver,
            List list) {
        nextRefresh(false);
        synchronized (mContactListCache) {
            mContactListCache.deleteContacts(list);
            mStarredContactListCache.deleteContacts(list);
        }
        reContact(contentresolver, list);
        notifyListener(DEBUG);
        forceRefresh();
    }

    /**
     * Returns a copy that carries the caches, so index and raw-id lookups on it work at once; the
     * contact objects are shared.
     */
    public ContactList getContactList() {
        ContactList contactlist = new ContactList();
        synchronized (mContactListCache) {
            contactlist.CopyFromContactList(mContactListCache);
            return contactlist;
        }
    }

    public ArrayList getDataList() {
        ContactList contactlist = new ContactList();
        synchronized (mContactListCache) {
            contactlist.CopyFromContactList(mContactListCache);
            return contactlist;
        }
    }

    /**
     * Starred copies come first, then every contact. No caches are built, so getIndexPosition on
     * the result returns null and raw-id lookups scan.
     */
    public ContactList getGoodContactList() {
        ContactList contactlist = new ContactList();
        synchronized (mContactListCache) {
            contactlist.addAll(mStarredContactListCache);
            contactlist.addAll(mContactListCache);
            return contactlist;
        }
    }

    /**
     * Locks the list monitor because that monitor guards the starred list.
     */
    public int getStarredContactListSize() {
        synchronized (mContactListCache) {
            return mStarredContactListCache.size();
        }
    }

    public boolean isUnLoaded() {
        return isUnLoaded;
    }

    /**
     * Tries the exact number first, then its min-match form; each lookup takes the map lock
     * separately.
     */
    public SimpleContact searchContactByNumber(java.lang.String number) {
        SimpleContact contact;
        synchronized (mContactsHash) {
            contact = (SimpleContact) mContactsHash.get(number);
        }
        if (contact == null) {
            String minMatchNumber = PhoneNumUtilsEx.getMinMatchNumber(number);
            synchronized (mContactsHash) {
                return (SimpleContact) mContactsHashMinMatch.get(minMatchNumber);
            }
        }
        return contact;
    }

    /**
     * Reads through getContactList and changes the starred list, both under the list lock.
     */
    public void updateStarredContactList() {
        synchronized (mContactListCache) {
            mStarredContactListCache.clear();
            mStarredContactListCache.addAll(getContactList().getStarredContactList());
        }
    }

}
