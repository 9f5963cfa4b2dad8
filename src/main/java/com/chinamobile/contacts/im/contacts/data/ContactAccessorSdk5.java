/*
 * Reads and changes the device address book through the Android contacts provider, turning
 * raw-contact, data, group and photo rows into the app's contact, phone, email and group objects.
 * Most reads follow one pattern: query a provider URI with a selection, copy the columns into
 * model objects, then close the cursor through closeCursor. getSimpleContact builds one contact
 * from its raw-contact row and then calls getContactPhones, and getDetailContact builds on
 * getSimpleContact. loadContactList does the same for all contacts in two passes: raw contacts
 * first, keyed by raw id, then every phone row attached to its owner. Writes either go straight
 * through the ContentResolver or are grouped into applyBatch calls of fixed size.
 */
package com.chinamobile.contacts.im.contacts.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.chinamobile.contacts.im.contacts.model.DetailContact;
import com.chinamobile.contacts.im.contacts.model.GroupKind;
import com.chinamobile.contacts.im.contacts.model.PinYin;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.contacts.im.utils.PhoneNumUtilsEx;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactAccessorSdk5 extends ContactAccessor {
    static final int CALLER_NAME_COLUMN_INDEX = 5;
    static final int CALLER_NUMBERLABEL_COLUMN_INDEX = 7;
    static final int CALLER_NUMBERTYPE_COLUMN_INDEX = 6;
    static final int CALL_TYPE_COLUMN_INDEX = 4;
    /**
     * Each index constant gives a column's position in CALL_LOG_PROJECTION, so reordering the
     * array means changing them too; for example "type" is entry 4, which is
     * CALL_TYPE_COLUMN_INDEX.
     */
    static final String[] CALL_LOG_PROJECTION = {"_id", "number", "date", "duration", "type", "name", "numbertype", "numberlabel"};
    static final int DATE_COLUMN_INDEX = 2;
    static final int DURATION_COLUMN_INDEX = 3;
    static final int ID_COLUMN_INDEX = 0;
    static final int NUMBER_COLUMN_INDEX = 1;
    static final String[] SIMPLE_CONTACT_PROJECTION = {"_id", "display_name"};
    /**
     * Columns for the structured-name fallback lookup, which reads only data1 from the name row.
     */
    private static final String[] DATA_PROJECTION = {"raw_contact_id", "data1"};
    private String TAG = ContactAccessorSdk5.class.getSimpleName();

    public ContactAccessorSdk5() {
        // Sets the inherited contactUri to the aggregated Contacts table for this accessor.
        this.contactUri = ContactsContract.Contacts.CONTENT_URI;
    }

    /**
     * Reports true when any SIM selection argument contains accountType as a substring. A null
     * accountType makes contains throw, the catch swallows it, and the result is false.
     */
    private boolean isSimAccountType(String accountType) {
        String[] sim_args = com.chinamobile.icloud.im.sync.data.ContactAccessor.getSimSelectionArgs();
        for (int i = 0; i < sim_args.length; i++) {
            try {
                if (sim_args[i].contains(accountType)) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    @Override // com.chinamobile.contacts.im.contacts.data.ContactAccessor
    public int createNewGroup(String name) {
        // Inserts a visible group titled name and returns its new row id cast to int, or 0 when
        // the insert returns no URI. Only on HTC and LG devices is the group tied to a fixed
        // account name and type; elsewhere no account is set.
        ContentValues values = new ContentValues();
        String prduct = ApplicationUtils.getMobileManufacturer();
        if (prduct.contains("HTC")) {
            values.put("title", name);
            values.put("account_name", "pcsc");
            values.put("account_type", "com.htc.android.pcsc");
        } else if (prduct.contains("LG")) {
            values.put("title", name);
            values.put("account_name", "LG PC Suite");
            values.put("account_type", "com.mobileleader.sync");
        } else {
            values.put("title", name);
        }
        values.put("group_visible", 1);
        Uri uri = this.mContext.getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, values);
        if (uri != null) {
            return (int) ContentUris.parseId(uri);
        }
        return 0;
    }

    @Override // com.chinamobile.contacts.im.contacts.data.ContactAccessor
    public int deleteContacts(List contactIds) {
        // Deletes raw contacts by id in chunks of up to 50 ids per "_id in(...)" statement. Ids
        // are taken from the end of the caller's list, so the list is empty afterwards. For
        // example, 120 ids give deletes of 50, 50 and then 20, where the last chunk is sent once
        // the list runs out. The result counts ids taken from the list, not rows the provider
        // reports as deleted. An exception stops the loop and returns the count reached so far.
        int total = 0;
        int deletedCount = 0;
        StringBuffer ids = new StringBuffer();
        try {
            int deletedCount2 = contactIds.size();
            while (deletedCount2 != 0) {
                deletedCount++;
                ids.append(((Integer) contactIds.remove(contactIds.size() - 1)).intValue() + ",");
                if (deletedCount == 50) {
                    // Drops the trailing comma before closing the id list.
                    this.mContext.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, "_id in(" + ids.toString().substring(0, ids.length() - 1) + ")", null);
                    ids.setLength(0);
                    deletedCount = 0;
                    LogUtils.e(this.TAG, "applyBatch ---> has deleted count:" + total);
                } else if (contactIds.size() == 0) {
                    this.mContext.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, "_id in(" + ids.toString().substring(0, ids.length() - 1) + ")", null);
                    ids.setLength(0);
                    LogUtils.e(this.TAG, "applyBatch ---> has deleted count:" + total);
                }
                total++;
                deletedCount2 = contactIds.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    @Override // com.chinamobile.contacts.im.contacts.data.ContactAccessor
    public int deleteContactsFromGroup(int groupId, List contactIds) {
        // Works on a copy, so unlike deleteContacts the caller's list is left unchanged.
        List list = new ArrayList(contactIds);
        int deletedCount = 0;
        int perCount = 0;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {
            try {
                int listSize = list.size();
                while (listSize != 0) {
                    perCount++;
                    int contactId = ((Integer) list.remove(list.size() - 1)).intValue();
                    String gid = String.valueOf(groupId);
                    String uid = String.valueOf(contactId);
                    String[] selectionArgs = {gid, uid};
                    // Removes the membership data row in which data1 holds the group id and
                    // raw_contact_id holds the contact, so the contact itself is kept.
                    operations.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI).withSelection("data1=? and mimetype='vnd.android.cursor.item/group_membership' AND raw_contact_id = ? ", selectionArgs).build());
                    // Sends the batch once 400 deletes are queued, or when the last id has been
                    // queued; 900 ids give batches of 400, 400 and 100.
                    if (perCount == 400) {
                        this.mContext.getContentResolver().applyBatch("com.android.contacts", operations);
                        operations.clear();
                        perCount = 0;
                    } else if (list.size() == 0) {
                        this.mContext.getContentResolver().applyBatch("com.android.contacts", operations);
                    }
                    deletedCount++;
                    listSize = list.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Counts queued deletes; if applyBatch throws, the count reached before the failure is
            // returned.
            return deletedCount;
        } finally {
            // Clears the last batch, which the list-empty branch does not clear.
            operations.clear();
        }
    }

    @Override // com.chinamobile.contacts.im.contacts.data.ContactAccessor
    public String getContactBrithday(int contactId) {
        String[] projection = {"data1"};
        String[] selectionArgs = {String.valueOf(contactId)};
        String where = "contact_id=? and mimetype='vnd.android.cursor.item/contact_event' and data2=3";
        Cursor cursor = this.mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, where, selectionArgs, null);
        String brithday = null;
        if (cursor != null && cursor.moveToFirst()) {
            brithday = cursor.getString(cursor.getColumnIndex("data1"));
        }
        closeCursor(cursor);
        return brithday;
    }

    @Override // com.chinamobile.contacts.im.contacts.data.ContactAccessor
    public List getContactEmails(int id) {
        String[] projection = {"data1", "data2"};
        String[] selectionArgs = {String.valueOf(id)};
        String where = "raw_contact_id=?";
        Cursor cursor = this.mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, where, selectionArgs, null);
        List emails = new ArrayList();
        while (cursor != null && cursor.moveToNext()) {
            EmailKind email = new EmailKind();
            email.setValue(cursor.getString(cursor.getColumnIndexOrThrow("data1")));
            email.setType(cursor.getInt(cursor.getColumnIndexOrThrow("data2")));
            if (!isContainValue(email.getValue(), emails)) {
                emails.add(email);
            }
        }
        closeCursor(cursor);
        return emails;
    }

    @Override // com.chinamobile.contacts.im.contacts.data.ContactAccessor
    public GroupList getContactInGroups(int contactRawId) {
        GroupList inGroups = new GroupList();
        String[] selectionArgs = {String.valueOf(contactRawId)};
        String where = "raw_contact_id=? AND mimetype='vnd.android.cursor.item/group_membership'";
        Cursor cursor = this.mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"data1"}, where, selectionArgs, null);
        GroupList groupList = getSimpleGroupList();
        while (cursor != null && cursor.moveToNext()) {
            int gid = cursor.getInt(cursor.getColumnIndex("data1"));
            GroupKind groupKind = groupList.getById(gid);
            if (groupKind != null && !inGroups.isContainGroup(gid)) {
                inGroups.add(groupKind);
            }
        }
        closeCursor(cursor);
        return inGroups;
    }

    @Override // com.chinamobile.contacts.im.contacts.data.ContactAccessor
    public List getContactPhones(long id) {
        String[] projection = {"_id", "data1", "data2", "data10"};
        String[] selectionArgs = {String.valueOf(id)};
        String where = "raw_contact_id=? and mimetype='vnd.android.cursor.item/phone_v2'";
        Cursor cursor = this.mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, where, selectionArgs, "data2");
        List phones = new ArrayList();
        while (cursor != null && cursor.moveToNext()) {
            PhoneKind phone = new PhoneKind();
            phone.setMajor(cursor.getInt(cursor.getColumnIndexOrThrow("data10")) == 1);
            phone.setValue(PhoneNumUtilsEx.numberFilter(cursor.getString(cursor.getColumnIndexOrThrow("data1"))));
            phone.setType(cursor.getInt(cursor.getColumnIndexOrThrow("data2")));
            if (phone.isMajor()) {
                phones.add(0, phone);
            } else {
                phones.add(phone);
            }
        }
        closeCursor(cursor);
        return phones;
    }

    @Override // com.chinamobile.contacts.im.contacts.data.ContactAccessor
    public DetailContact getDetailContact(int rawContactId) {
        DetailContact detail = new DetailContact();
        detail.fillFromSimpleContact(getSimpleContact(rawContactId));
        return detail;
    }

    @Override // com.chinamobile.contacts.im.contacts.data.ContactAccessor
    public Intent getEditContactIntent(int id) {
        return null;
    }

    @Override // com.chinamobile.contacts.im.contacts.data.ContactAccessor
    public List getGroupMembers(int groupId) {
        // Returns the raw contact ids of every membership row for the group, ordered by display
        // name; groupId is concatenated into the selection rather than bound.
        String where = "data1=" + groupId + " AND mimetype='vnd.android.cursor.item/group_membership'";
        String[] projection = {"contact_id", "raw_contact_id"};
        String sortOrder = "display_name COLLATE LOCALIZED ASC";
        Cursor cursor = this.mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, where, null, sortOrder);
        List ids = new ArrayList();
        while (cursor != null && cursor.moveToNext()) {
            ids.add(Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("raw_contact_id"))));
        }
        closeCursor(cursor);
        return ids;
    }

    @Override // com.chinamobile.contacts.im.contacts.data.ContactAccessor
    public List getRawContactIds() {
        long startTime = SystemClock.uptimeMillis();
        String[] sim_args = com.chinamobile.icloud.im.sync.data.ContactAccessor.getSimSelectionArgs();
        List contactIds = new ArrayList();
        try {
            String[] projection = {"_id"};
            String where = com.chinamobile.icloud.im.sync.data.ContactAccessor.getSelectionSIM(false, sim_args);
            Cursor cursor = this.mContext.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, projection, where, sim_args, null);
            if (cursor != null) {
                int contactId = cursor.getColumnIndex("_id");
                while (cursor.moveToNext()) {
                    contactIds.add(Integer.valueOf(cursor.getInt(contactId)));
                }
            }
            closeCursor(cursor);
            long endTime = SystemClock.uptimeMillis();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return contactIds;
    }

    @Override // com.chinamobile.contacts.im.contacts.data.ContactAccessor
    public SimpleContact getSimpleContact(int rawContactId) {
        SimpleContact resultContact = null;
        String name = null;
        String[] selectionArgs = {String.valueOf(rawContactId)};
        String where = "_id=?";
        Cursor cursor = this.mContext.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, where, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            resultContact = new SimpleContact();
            int colContactId = cursor.getColumnIndex("contact_id");
            int colRowDataId = cursor.getColumnIndex("_id");
            int colName = cursor.getColumnIndex("display_name");
            int columnIndex = cursor.getColumnIndex("account_type");
            int starred = cursor.getColumnIndex("starred");
            if (colName == -1) {
                String[] mStructuredNameProjection = DATA_PROJECTION;
                String sql = "raw_contact_id=? AND mimetype=?";
                String[] nameArgs = {String.valueOf(rawContactId), "vnd.android.cursor.item/name"};
                Cursor nameCursor = this.mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, mStructuredNameProjection, sql, nameArgs, null);
                if (nameCursor != null && nameCursor.moveToFirst()) {
                    name = nameCursor.getString(nameCursor.getColumnIndex("data1"));
                }
                if (!TextUtils.isEmpty(name)) {
                    resultContact.setName(name);
                } else {
                    resultContact.setName("未命名");
                }
                closeCursor(nameCursor);
            } else if (!TextUtils.isEmpty(cursor.getString(colName))) {
                resultContact.setName(cursor.getString(colName));
            } else {
                resultContact.setName("未命名");
            }
            // Classifies the contact with isSimAccountType, which matches by substring against the
            // SIM selection arguments.
            if (isSimAccountType(cursor.getString(columnIndex))) {
                resultContact.setAccountType("ACCOUNT_SIM_CONTACT");
            } else {
                resultContact.setAccountType("ACCOUNT_MOBILE_CONTACT");
            }
            resultContact.setId(cursor.getInt(colContactId));
            resultContact.setRawId(rawContactId);
            // Loads phones with a second query keyed by the same raw id.
            resultContact.setAddressList(getContactPhones(rawContactId));
            resultContact.setPinyin(PinYin.buildPinYin(resultContact.getName()));
            resultContact.setStarred(cursor.getInt(starred));
        }
        closeCursor(cursor);
        return resultContact;
    }

    @Override // com.chinamobile.contacts.im.contacts.data.ContactAccessor
    public Map isExistContactsInGroup(int groupId, List rawIds) {
        return null;
    }

    @Override // com.chinamobile.contacts.im.contacts.data.ContactAccessor
    public Hashtable loadContactList() {
        long startTime = SystemClock.uptimeMillis();
        Hashtable contacts = new Hashtable();
        try {
            String[] sim_args = com.chinamobile.icloud.im.sync.data.ContactAccessor.getSimSelectionArgs();
            String where = com.chinamobile.icloud.im.sync.data.ContactAccessor.getSelectionSIM(false, sim_args);
            String[] projection = {"_id", "display_name", "times_contacted"};
            String sql = "";
            // Joins the selection arguments with " ; " only for the log line below.
            for (int i = 0; i < sim_args.length; i++) {
                sql = sql + " ; " + sim_args[i];
            }
            LogUtils.e(this.TAG, "RawContacts.CONTENT_URI: " + ContactsContract.RawContacts.CONTENT_URI.toString());
            LogUtils.e(this.TAG, "SELECTION_ARGS: " + sql);
            LogUtils.e(this.TAG, "SELECTION: " + where);
            Cursor cur = this.mContext.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, where, sim_args, "contact_id DESC");
            if (cur != null) {
                cur.moveToFirst();
                int colIDRaw = cur.getColumnIndex("_id");
                int colID = cur.getColumnIndex("contact_id");
                int colName = cur.getColumnIndex("display_name");
                int columnIndex = cur.getColumnIndex("account_type");
                int starred = cur.getColumnIndex("starred");
                // Fetched once before the loop so that getMeansureAccount can reuse it for every
                // row.
                Set contactAccountTypes = getContactAccountTypes(this.mContext, false);
                try {
                    do {
                        long id = cur.getInt(colID);
                        String accountType = cur.getString(columnIndex);
                        SimpleContact simpleContact = new SimpleContact();
                        simpleContact.setId((int) id);
                        simpleContact.setRawId(cur.getInt(colIDRaw));
                        simpleContact.setStarred(cur.getInt(starred));
                        String name = null;
                        // Same display_name fallback as getSimpleContact, but it costs one extra
                        // data query per contact when the column is missing.
                        if (colName == -1) {
                            String[] mStructuredNameProjection = DATA_PROJECTION;
                            String sql2 = "raw_contact_id=? AND mimetype=?";
                            String[] nameArgs = {String.valueOf(simpleContact.getRawId()), "vnd.android.cursor.item/name"};
                            Cursor nameCursor = this.mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, mStructuredNameProjection, sql2, nameArgs, null);
                            if (nameCursor != null && nameCursor.moveToFirst()) {
                                name = nameCursor.getString(nameCursor.getColumnIndex("data1"));
                            }
                            closeCursor(nameCursor);
                        } else {
                            name = cur.getString(colName);
                        }
                        if (!TextUtils.isEmpty(name)) {
                            simpleContact.setName(name);
                        } else {
                            simpleContact.setName("未命名");
                        }
                        simpleContact.setAccountType(getMeansureAccount(this.mContext, accountType, contactAccountTypes));
                        simpleContact.setPinyin(PinYin.buildPinYin(simpleContact.getName()));
                        // Keying by raw id lets the phone pass find each contact's owner with
                        // raw_contact_id.
                        contacts.put((int) simpleContact.getRawId(), simpleContact);
                    } while (cur.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closeCursor(cur);
            }
            long endTime = SystemClock.uptimeMillis();
            LogUtils.e(this.TAG, "load contact list time: " + (endTime - startTime) + " ms");
            long startTime2 = SystemClock.uptimeMillis();
            // Selects phone rows for every raw contact with no SIM filter. Rows whose owner was
            // not loaded in the first pass find no entry and are skipped, as are empty numbers.
            Cursor phones = this.mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, "mimetype='vnd.android.cursor.item/phone_v2'", null, null);
            if (phones != null) {
                int colRawContactId = phones.getColumnIndex("raw_contact_id");
                int colNumber = phones.getColumnIndex("data1");
                int colType = phones.getColumnIndex("data2");
                int colMajor = phones.getColumnIndex("data10");
                try {
                    while (phones.moveToNext()) {
                        int rawContactId = phones.getInt(colRawContactId);
                        String address = phones.getString(colNumber);
                        int type = phones.getInt(colType);
                        boolean major = phones.getInt(colMajor) == 1;
                        SimpleContact contact = (SimpleContact) contacts.get(rawContactId);
                        if (contact != null && !TextUtils.isEmpty(address)) {
                            PhoneKind phone = new PhoneKind();
                            phone.setValue(PhoneNumUtilsEx.numberFilter(address));
                            phone.setType(type);
                            // Major numbers go to the front of the address list, and the others
                            // keep provider order.
                            if (major) {
                                contact.addAddress(0, phone);
                            } else {
                                contact.addAddress(phone);
                            }
                            phone.setMajor(major);
                            // The first number read becomes the contact's number, and any later
                            // major number replaces it. For numbers X, Y (major) and Z the
                            // contact's number ends as Y.
                            if (TextUtils.isEmpty(contact.getNumber()) || major) {
                                contact.setNumber(phone.getValue());
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                closeCursor(phones);
            }
            long endTime2 = SystemClock.uptimeMillis();
            LogUtils.e(this.TAG, "load contacts address time: " + (endTime2 - startTime2) + " ms");
        } catch (Throwable e3) {
            LogUtils.e(this.TAG, "load contacts: " + e3.toString());
        }
        return contacts;
    }

    @Override // com.chinamobile.contacts.im.contacts.data.ContactAccessor
    public Bitmap loadContactPhoto(long rawContactId, boolean round, boolean crop, boolean large) {
        Bitmap result = null;
        try {
            String selection = "mimetype ='vnd.android.cursor.item/photo' and raw_contact_id = " + rawContactId;
            Cursor cursor = this.mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, selection, null, "data2");
            if (cursor != null && cursor.moveToFirst()) {
                byte[] photoData = cursor.getBlob(cursor.getColumnIndex("data15"));
                if (photoData != null) {
                    result = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            if (crop) {
                result = ApplicationUtils.getCroppedBitmap(result, round);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override // com.chinamobile.contacts.im.contacts.data.ContactAccessor
    public long queryGroupId(ContentResolver mResolver, String groupName) {
        String[] projection = {"_id"};
        String[] selectionArgs = {groupName};
        Cursor cursor = mResolver.query(ContactsContract.Groups.CONTENT_URI, projection, "title=?", selectionArgs, null);
        long groupid = -1;
        if (cursor != null && cursor.moveToFirst()) {
            groupid = cursor.getInt(cursor.getColumnIndex("_id"));
        }
        closeCursor(cursor);
        LogUtils.e("group_id", String.valueOf(groupid));
        return groupid;
    }

    /**
     * Looks up a group's title by id and returns null when no group has that id; the finally block
     * closes the cursor even if reading fails.
     */
    public String queryGroupName(ContentResolver mResolver, long groupid) {
        Cursor cursor = mResolver.query(ContactsContract.Groups.CONTENT_URI, new String[]{"title"}, "_id=?", new String[]{String.valueOf(groupid)}, null);
        String groupName = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    groupName = cursor.getString(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return groupName;
    }
}
