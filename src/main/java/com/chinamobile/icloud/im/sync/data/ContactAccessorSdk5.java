/*
 * Reads and writes contacts in the Android contacts provider for a sync engine, and keeps per-user
 * sync-state rows in the app's own provider so it can tell which raw contacts were added, changed
 * or deleted since the last sync. loadContactIdsByState compares each saved version with the
 * current RawContacts.VERSION. Before that, checkGroupState zeroes the saved versions of contacts
 * whose groups changed. loadContact and loadInitContactsDatas turn Data rows into RawContact model
 * objects by MIME type. updateContacts pushes added, updated and deleted contacts through one
 * BatchOperation in chunks, and updateStates then saves the current versions and a new group
 * snapshot as the baseline for the next comparison.
 */
package com.chinamobile.icloud.im.sync.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.ComingCallShowKind;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.GroupMembershipKind;
import com.chinamobile.icloud.im.sync.model.GroupStateInfo;
import com.chinamobile.icloud.im.sync.model.IdentityKind;
import com.chinamobile.icloud.im.sync.model.ImKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.RelationKind;
import com.chinamobile.icloud.im.sync.model.SipAddressKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.SyncAction;
import com.chinamobile.icloud.im.sync.model.SyncStateInfo;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;
import com.chinamobile.icloud.im.sync.platform.BatchOperation;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactOperations;
import com.chinamobile.icloud.im.sync.platform.VCardProperty;
import com.chinamobile.icloud.im.sync.provider.SyncStateContract;
import com.chinamobile.icloud.im.sync.provider.SyncStateContract.SyncState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Android contacts-provider implementation of ContactAccessor. It combines ContactsContract tables
 * (RawContacts, Data, Groups) with the SyncState and GroupState tables of SyncStateContract, which
 * are keyed by raw contact id and, for SyncState, by user id. Many loops check
 * ContactManager.isCanceled(), so a canceled sync can leave results partly filled or batches
 * unapplied.
 */
public class ContactAccessorSdk5 extends ContactAccessor {
	/**
	 * Recognises "raw_contacts/#" URIs with match code 0. updateContacts uses it to pick the newly
	 * inserted raw contact URIs out of the mixed results of a batch; every other URI gets
	 * NO_MATCH.
	 */
	private static UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	HashMap<Long, SyncStateInfo> map;

	static{
		uriMatcher.addURI(android.provider.ContactsContract.AUTHORITY, "raw_contacts/#", 0);
	}
	/**
	 * Marks contacts whose groups changed since the last saved snapshot. It reads the GroupState
	 * rows (_id, version) written at the end of updateStates and compares each with the current
	 * Groups.VERSION. It then finds the raw contacts that have a group or group-membership data
	 * row pointing at a changed group and sets their SyncState version to 0. For example, if group
	 * 7 was saved at version 3 and is now at version 4, a member whose raw version is 12 then has
	 * a stored version of 0, and loadContactIdsByState reports it as REP.
	 */
	private void checkGroupState(ContentResolver resolver)
	{
		Cursor groupStateCur = null;
		String[] projection = new String[]
		                                 {
				"_id", 
				"version"
		                                 };
		StringBuilder selection = new StringBuilder();		
		ArrayList<Long> groupIds = new ArrayList<Long>();
		HashMap<Long, GroupStateInfo> stateMap = new HashMap<Long, GroupStateInfo>();
		// All saved group states for every user are read here; the table has no userid column in
		// this projection.
		groupStateCur = resolver.query(
				SyncStateContract.GroupState.CONTENT_URI, projection, null, null, null);
		// If no snapshot exists yet (first sync, or updateStates never ran), nothing is marked and
		// the method only closes the cursor.
		if (null != groupStateCur && groupStateCur.moveToFirst()){
			int idCol = groupStateCur.getColumnIndex("_id");
			int versionCol = groupStateCur.getColumnIndex("version");
			do{
				GroupStateInfo stateInfo = new GroupStateInfo();
				long groupId = groupStateCur.getLong(idCol);
				stateInfo.setGroupId(groupId);
				stateInfo.setGroupVersion(groupStateCur.getInt(versionCol));
				stateMap.put(groupId, stateInfo);
				groupIds.add(groupId);
			}while(groupStateCur.moveToNext());
			
			projection = new String[]
			                        {
					Groups._ID, 
					Groups.VERSION
			                        };
			closeCursor(groupStateCur);
			// Restricts the Groups query to the snapshot ids. For example, ids 4 and 7 give "_id
			// IN(4,7)", so groups created after the snapshot are never compared.
			builderSelection(groupIds, selection, Groups._ID, null, false);
			groupStateCur = resolver.query(Groups.CONTENT_URI, 
					projection, selection.toString(), null, null);
			if (null != groupStateCur && groupStateCur.moveToFirst()){
				ArrayList<Long> changeSet = new ArrayList<Long>();
				int groupIdCol = groupStateCur.getColumnIndex(Groups._ID);
				versionCol = groupStateCur.getColumnIndex(Groups.VERSION);
				do {
					long groupId = groupStateCur.getLong(groupIdCol);
					long version = groupStateCur.getInt(versionCol);
					GroupStateInfo stateInfo = stateMap.get(groupId);
					// A group removed from Groups returns no row here, so only groups that still
					// exist and whose version moved are counted as changed.
					if (null != stateInfo && version!= stateInfo.getGroupVersion()){
						changeSet.add(groupId);
					}
				} while (groupStateCur.moveToNext());
				
				selection = new StringBuilder();
				// Selects data rows whose DATA1 holds one of the changed group ids and whose MIME
				// type is a group or group-membership item. For example, changed group 7 gives
				// "data1 IN(7) AND (mimetype = ? OR mimetype =?)".
				builderSelection(changeSet, selection, Data.DATA1, 
						" AND (" +Data.MIMETYPE+" = ? OR "+Data.MIMETYPE+" =?)", false);
				groupStateCur = resolver.query(Data.CONTENT_URI, 
						new String[]{Data.RAW_CONTACT_ID}, selection.toString(), 
						new String[]{"vnd.android.cursor.item/group", GroupMembership.CONTENT_ITEM_TYPE}, null);
				// The list is reused to hold the raw contact ids of the matching data rows rather
				// than group ids.
				changeSet.clear();
				if (null != groupStateCur && groupStateCur.moveToFirst()){
					do{
						changeSet.add(groupStateCur.getLong(0));
					}while(groupStateCur.moveToNext());
				}
				
				closeCursor(groupStateCur);
				
				selection = new StringBuilder();
				builderSelection(changeSet, selection, "raw_contact_id", null, false);
				ContentValues cv = new ContentValues();
				// A stored version of 0 differs from any non-zero raw contact version, so each
				// affected contact shows up as REP in the next comparison. The update touches
				// these raw contacts for every user id.
				cv.put("version", 0);
				resolver.update(SyncState.CONTENT_URI, cv, selection.toString(), null);
			}
			closeCursor(groupStateCur);
		}
		closeCursor(groupStateCur);
	}
	
	/**
	 * 关闭游标对象
	 * @param cursor 游标对象
	 */
	public static void closeCursor(Cursor cursor){
	    // ContentResolver.query may return null, so every caller goes through this helper instead
	    // of calling close directly.
	    if (null != cursor) cursor.close();
	}
	
	@Override
	public void DeleteEmptyGroups(Context context, ContentResolver resolver) {
		List<Long> groupIds = getEmptyGroupsId(resolver);
		deleteGroupByIds(context, resolver, groupIds);
	}
    
	/**
	 * 构造 IN / NOT IN 查询条件
	 * @param ids ID 列表
	 * @param selection 用于输出查询条件
	 * @param InColName 数据表中列名
	 * @param suffixSelection 结尾字符串
	 * @param isNotIn true 时使用 NOT IN
	 */
    public void builderSelection(ArrayList<Long> ids, StringBuilder selection, String InColName, String suffixSelection, boolean isNotIn){
    	// Clearing first lets callers reuse one StringBuilder for several queries. For example,
    	// ids [3,8], column "_id", suffix " OR deleted=1" and isNotIn true give "_id NOT IN(3,8)
    	// OR deleted=1". The suffix is appended right after ")" with no added space, which still
    	// parses because ")" ends a token. An empty list gives "IN()" or "NOT IN()". SQLite
    	// accepts both: the first matches no row and the second matches every row. This is how
    	// loadContactIdsByState reports every raw contact as ADD when the user has no saved state.
    	selection.setLength(0);
		if(isNotIn)
			selection.append(InColName + " NOT IN(");
		else
			selection.append(InColName + " IN(");
		int count = ids.size();
		for (int i = 0; i < count; i++) {
			if (i != 0) {
				selection.append(',');
			}
			selection.append(ids.get(i));
		}
		selection.append(')');
		if(suffixSelection != null)
			selection.append(suffixSelection);
    }
	
	@Override
	public void deleteGroupByIds(Context context, ContentResolver resolver,
			List<Long> groupIds) {
		// Queues one delete per group URI in a BatchOperation, then applies the batch. Deletes
		// stop being queued once the sync is canceled, and a canceled sync leaves the queued
		// deletes unapplied.
		BatchOperation batch = new BatchOperation(context, resolver);
		if (groupIds != null && !groupIds.isEmpty()){
			int count = groupIds.size();
			for (int i = 0; i < count && !ContactManager.isCanceled(); i++){
				long groupId = groupIds.get(i);
				Uri uri = ContentUris.withAppendedId(Groups.CONTENT_URI, groupId);
				batch.add(ContactOperations.newDeleteCpo(uri, 
					true, true).build());
			}
			if (batch.size() >= 250 && !ContactManager.isCanceled())
				batch.execute();
		}
		if (!ContactManager.isCanceled()) batch.execute();
	}

	@Override
	public long ensureSampleGroupExists(Context context, String title) {
		final ContentResolver resolver = context.getContentResolver();
		long Id = -1;
		Cursor cursor = resolver.query(
				Groups.CONTENT_URI, 
				new String[] { Groups._ID, Groups.DELETED },
				Groups.TITLE + "=? AND " + Groups.DELETED + "=0", 
				new String[] { title }, 
				null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				Id = cursor.getLong(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if (Id == -1) {
			ContentValues values = new ContentValues();
			values.put(Groups.TITLE, title);
			values.put(Groups.DELETED, 0);
			values.put(Groups.GROUP_VISIBLE, 1);
			Uri newGroupUri = resolver.insert(Groups.CONTENT_URI, values);
			Id = ContentUris.parseId(newGroupUri);
		}
		return Id;
	}

	@Override
	public List<RawContact> getDirtyContacts(ContentResolver resolver) {
		List<RawContact> dirtyContacts = new ArrayList<RawContact>();
		String[] projection = new String[] { 
				RawContacts._ID, 
				RawContacts.SOURCE_ID, 
				RawContacts.DIRTY, 
				RawContacts.DELETED,
				RawContacts.VERSION,
				RawContacts.ACCOUNT_TYPE,
				RawContacts.ACCOUNT_NAME
			};
		String[] simSelectionArgs = getSimSelectionArgs();
		RawContacts.CONTENT_URI.buildUpon()
				.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
		Cursor cursor = resolver.query(RawContacts.CONTENT_URI, 
				projection, 
				getSelectionSIM(isMeiZu(), getSimSelectionArgs()), 
				simSelectionArgs,
				null);
		List<RawContact> deleteContacts = new ArrayList<RawContact>();
		if (cursor != null && cursor.moveToFirst()) {
			int i = 0;
			int total = cursor.getCount();
			do {
				long contactId = cursor.getLong(0);
				long sourceid = cursor.getLong(1);
				boolean deleted = cursor.getInt(3) == 1;
				// A row with DELETED=1 is built as a deleted, dirty RawContact in deleteContacts
				// and is not added to the returned list.
				if (deleted){
					RawContact contact = new RawContact();
					contact.setContactId(contactId);
					contact.setServerContactId(sourceid);
					contact.setDeleted(true);
					contact.setDirty(true);
					deleteContacts.add(contact);
					// Inside a do-while, continue jumps to the loop condition, so moveToNext and
					// the cancel check still run for deleted rows.
					continue;
				}
				RawContact contact = getRawContact(resolver, contactId);
				if (contact != null) {
					contact.setContactId(contactId);
					dirtyContacts.add(contact);
					// The counter is read before it is incremented, so progress is reported after
					// the 1st, 11th, 21st loaded contact, and so on, with values 1, 11, 21.
					if (i++ % 10 == 0){
						ContactManager.getInstance().onProgress(16, i, total);
					}
				}
			} while (cursor.moveToNext() && !ContactManager.isCanceled());
		}
		closeCursor(cursor);
		return dirtyContacts;
	}
	
	/**
	 * Returns the raw contact ids admitted by the getSelectionSIM filter, in an array sized to the
	 * row count, or null when the query returns no row. Rows marked deleted still advance the
	 * index but leave their slot at 0. For example, rows 5 (deleted) and 9 give {0, 9}. If the
	 * sync is canceled, the slots not yet filled also stay 0.
	 */
	public long[] getDirtyContactsIds(ContentResolver resolver) {
		String[] projection = new String[] { 
				RawContacts._ID, 
				RawContacts.SOURCE_ID, 
				RawContacts.DIRTY, 
				RawContacts.DELETED,
				RawContacts.VERSION,
				RawContacts.ACCOUNT_TYPE,
				RawContacts.ACCOUNT_NAME
			};
		String[] simSelectionArgs = getSimSelectionArgs();
		RawContacts.CONTENT_URI.buildUpon()
				.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
		Cursor cursor = resolver.query(RawContacts.CONTENT_URI, 
				projection, 
				getSelectionSIM(isMeiZu(), getSimSelectionArgs()), 
				simSelectionArgs,
				null);
		long[] contactIds = null;
		if (cursor != null && cursor.moveToFirst()) {
			contactIds = new long[cursor.getCount()];
			int i = 0;
			do {
				long contactId = cursor.getLong(0);
				boolean deleted = cursor.getInt(3) == 1;
				if (!deleted){
					contactIds[i] = contactId;
				}
				i = i + 1;
			} while (cursor.moveToNext() && !ContactManager.isCanceled());
		}
		closeCursor(cursor);
		return contactIds;
	}

	/**
	 * Collects the ids of groups that no group or group-membership data row refers to, plus any
	 * group flagged deleted. The first query gathers each distinct DATA1 value from those rows.
	 * For example, rows for groups 2, 2 and 5 give [2, 5]. The second query then uses "_id NOT
	 * IN(2,5) OR deleted=1".
	 */
	public List<Long> getEmptyGroupsId(ContentResolver resolver) {
		String[] projection;
		ArrayList<Long> groupIds = new ArrayList<Long>();
		Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, 
				new String[]{Data.DATA1}, 
				Data.MIMETYPE + "=? OR " + Data.MIMETYPE + "=?", 
				new String[]{"vnd.android.cursor.item/group", 
						ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE}, null);
		if (null != cursor && cursor.moveToFirst()){
			do{
				Long groupId = cursor.getLong(0);
				// The contains check keeps the list distinct, so the NOT IN list does not repeat
				// ids. It scans the whole list on each row.
				if (!groupIds.contains(groupId))
				groupIds.add(groupId);
			}while(cursor.moveToNext());
		}
		closeCursor(cursor);
		
		StringBuilder selection = new StringBuilder();
		builderSelection(groupIds, selection, Groups._ID, " OR " +Groups.DELETED + "=1", true);
		
		// A new list is started because the ids collected so far are the groups in use, not the
		// result.
		groupIds = new ArrayList<Long>();
		
		projection = new String[]{
				Groups._ID,	
				Groups.TITLE
		};
		
		cursor = resolver.query(ContactsContract.Groups.CONTENT_URI, projection, 
				selection.toString(), null, null);
		if (null != cursor && cursor.moveToFirst()){
			do{
				Long groupId = cursor.getLong(0);
				groupIds.add(groupId);
				String title = cursor.getString(1);
				// Each selected group is printed to standard output with its id and title.
				System.out.println("_ID=" + groupId + "," + "TITLE=" + title);
			}while(cursor.moveToNext());
		}
		closeCursor(cursor);
		return groupIds;
	}

	@Override
	public List<Integer> getGroupMembers(ContentResolver resolver, int groupId) {
		String where = ContactsContract.Data.DATA1 + "=" + groupId + " AND "
				+ Data.MIMETYPE + "='"
				+ ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
				+ "'";
		String[] projection = { 
				Data.CONTACT_ID, 
				Data.RAW_CONTACT_ID
				};
		Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
				projection, where, null, Data.DISPLAY_NAME
						+ " COLLATE LOCALIZED ASC");
		List<Integer> members = new ArrayList<Integer>();
		// The cursor starts before the first row, so a plain moveToNext loop visits every row.
		while (cursor != null && cursor.moveToNext()) {
			int rawId = cursor.getInt(cursor
					.getColumnIndexOrThrow(Data.RAW_CONTACT_ID));
			members.add(rawId);
		}
		closeCursor(cursor);
		return members;
	}

	@Override
	public String getGroupName(ContentResolver resolver, long groupId) {
		String groupName = null;
		Cursor cursor = null;
		try {
			cursor = resolver.query(ContactsContract.Groups.CONTENT_URI,
					new String[] { ContactsContract.Groups.TITLE },
					Groups._ID + "=? AND " + Groups.DELETED + "=?",
					new String[] { String.valueOf(groupId), String.valueOf(0) },
					null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					groupName = cursor.getString(0);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return groupName;
	}

	@Override
	public RawContact getRawContact(ContentResolver resolver, long contactId) {
		return loadContact(resolver, contactId);
	}
	
	@Override
	public RawContact loadContact(ContentResolver resolver, long contactId){
		RawContact rawContact = new RawContact();
		rawContact.setContactId(contactId);
		loadContact(resolver, rawContact);
		return rawContact;
		
	}
	
	@Override
	public void loadContact(ContentResolver resolver, RawContact rawContact) {
		Cursor cursor = resolver
				.query(Data.CONTENT_URI, null, Data.RAW_CONTACT_ID + "=?",
						new String[] { String.valueOf(rawContact.getContactId()) }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int mimetypeIdx = cursor.getColumnIndex(Data.MIMETYPE);
			int data1Idx = cursor.getColumnIndex(Data.DATA1);
			int data2Idx = cursor.getColumnIndex(Data.DATA2);
			do {
				String mimetype = cursor.getString(mimetypeIdx);
				if (mimetype
						.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
					int type = cursor.getInt(data2Idx);
					String value = cursor.getString(data1Idx);
					EmailKind email = new EmailKind();
					email.setAddress(value);
					email.setType(type);
					rawContact.getEmails().add(email);
				} else if (mimetype.equals(CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
					EventKind event = new EventKind();
					int type = cursor.getInt(data2Idx);
					String startDate = cursor.getString(data1Idx);
					event.setStartDate(startDate);
					event.setType(type);
					rawContact.getEvents().add(event);
				} else if (mimetype
						.equals(ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)) {
					GroupMembershipKind group = new GroupMembershipKind();
					// The group id comes from DATA1. Its title is fetched with a separate query
					// for each membership row.
					group.setGroupId(cursor.getInt(data1Idx));
					String groupSource = this.getGroupName(resolver,
							group.getGroupId());
					// A membership is kept only when its group still exists, is not deleted and
					// has a non-empty title, and that title is stored as the group source.
					if (groupSource != null && !groupSource.equals("")) {
						group.setGroupSource(groupSource);
						rawContact.getGroups().add(group);
					}
				} else if (mimetype.equals("vnd.android.cursor.item/identity")) {
					IdentityKind identity = new IdentityKind();
					String identityValue = cursor.getString(data1Idx);
					String namespace = cursor.getString(data1Idx);
					identity.setIdentity(identityValue);
					identity.setNamespace(namespace);
					rawContact.getIdentitys().add(identity);
				} else if (mimetype
						.equals(CommonDataKinds.Im.CONTENT_ITEM_TYPE)) {
					ImKind im = new ImKind();
					int type = cursor.getInt(data2Idx);
					String imValue = cursor.getString(data1Idx);
					im.setValue(imValue);
					im.setType(type);
					// The IM protocol is read from DATA5 alongside the DATA2 type.
					im.setProtocol(cursor.getInt(cursor
							.getColumnIndex(ContactsContract.Data.DATA5)));
					rawContact.getIms().add(im);
				} else if (mimetype
						.equals(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
					String nickName = cursor.getString(data1Idx);
					// Nicknames are stored on the structured name rather than in a list, so when
					// there are several nickname rows the last one read wins.
					rawContact.getStructuredName().setNickName(nickName);
				} else if (mimetype
						.equals(CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
					NoteKind note = new NoteKind();
					note.setNote(cursor.getString(data1Idx));
					rawContact.getNotes().add(note);
				} else if (mimetype
						.equals(CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
					OrganizationKind organization = new OrganizationKind();
					int type = cursor.getInt(data2Idx);
					organization.setCompany(cursor.getString(data1Idx));
					organization.setType(type);
					organization.setTitle(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA4)));
					organization.setDepartment(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA5)));
					organization.setJobDescription(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA6)));
					organization.setSymbol(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA7)));
					organization.setPhoneticName(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA8)));
					organization.setOfficeLocation(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA9)));
					rawContact.getOrganizations().add(organization);
				} else if (mimetype
						.equals(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
					PhoneKind phone = new PhoneKind();
					int type = cursor.getInt(data2Idx);
					String number = cursor.getString(data1Idx);
					phone.setNumber(number);
					phone.setType(type);
					
					// The phone is flagged major when its DATA10 column holds 1.
					phone.setMajor(cursor.getInt(cursor
							.getColumnIndex(ContactsContract.Data.DATA10)) == 1);
					rawContact.getPhones().add(phone);
				} else if (mimetype
						.equals(CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
//					整体同步不同步头像
				} else if (mimetype
						.equals(CommonDataKinds.Relation.CONTENT_ITEM_TYPE)) {
					RelationKind relation = new RelationKind();
					int type = cursor.getInt(data2Idx);
					String relationValue = cursor.getString(data1Idx);
					relation.setName(relationValue);
					relation.setType(type);
					rawContact.getRelations().add(relation);
				} else if (mimetype
						.equals(CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE)) {
					SipAddressKind sipAddress = new SipAddressKind();
					int type = cursor.getInt(data2Idx);
					sipAddress.setAddress(cursor.getString(data1Idx));
					sipAddress.setType(type);
					rawContact.getSipAddress().add(sipAddress);
				} else if (mimetype
						.equals(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
					// Structured-name rows map DATA1 to display name, DATA2 to given name, DATA3
					// to family name, DATA4 to DATA6 to prefix, middle name and suffix, and DATA7
					// to DATA9 to the phonetic parts. A later name row overwrites an earlier one.
					String displayName = cursor.getString(data1Idx);
					rawContact.getStructuredName().setDisplayName(displayName);
					rawContact.getStructuredName().setGivenName(cursor.getString(data2Idx));
					rawContact.getStructuredName().setFamilyName(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA3)));
					rawContact
							.getStructuredName()
							.setPrefix(
									cursor.getString(cursor
											.getColumnIndex(ContactsContract.Data.DATA4)));
					rawContact
							.getStructuredName()
							.setMiddleName(
									cursor.getString(cursor
											.getColumnIndex(ContactsContract.Data.DATA5)));
					rawContact
							.getStructuredName()
							.setSuffix(
									cursor.getString(cursor
											.getColumnIndex(ContactsContract.Data.DATA6)));
					rawContact
							.getStructuredName()
							.setPhoneticGivenName(
									cursor.getString(cursor
											.getColumnIndex(ContactsContract.Data.DATA7)));
					rawContact
							.getStructuredName()
							.setPhoneticMiddleName(
									cursor.getString(cursor
											.getColumnIndex(ContactsContract.Data.DATA8)));
					rawContact
							.getStructuredName()
							.setPhoneticFamilyName(
									cursor.getString(cursor
											.getColumnIndex(ContactsContract.Data.DATA9)));
				} else if (mimetype
						.equals(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
					StructuredPostalKind structuredPostal = new StructuredPostalKind();
					int type = cursor.getInt(data2Idx);
					// Postal rows map DATA1 to the formatted address and DATA2 to the type, and
					// DATA4 to DATA10 to street, PO box, neighborhood, city, region, postcode and
					// country. DATA3 is not read.
					structuredPostal.setFormatted_address(cursor
							.getString(data1Idx));
					structuredPostal.setType(type);
					structuredPostal.setStreet(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA4)));
					structuredPostal.setPobox(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA5)));
					structuredPostal.setNeighborhood(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA6)));
					structuredPostal.setCity(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA7)));
					structuredPostal.setRegion(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA8)));
					structuredPostal.setPostcode(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA9)));
					structuredPostal.setCountry(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA10)));
					rawContact.getStructuredPostals().add(structuredPostal);
				} else if (mimetype
						.equals(CommonDataKinds.Website.CONTENT_ITEM_TYPE)) {
					WebsiteKind website = new WebsiteKind();
					int type = cursor.getInt(data2Idx);
					String websiteValue = cursor.getString(data1Idx);
					website.setUrl(websiteValue);
					website.setType(type);
					rawContact.getWebsites().add(website);
				} else if (mimetype.equals("vnd.android.cursor.item/comingcall.style")) {
					ComingCallShowKind comingCallStyle = new ComingCallShowKind();
					comingCallStyle.setValue(cursor.getString(data1Idx));
					rawContact.getComingCallShow().add(comingCallStyle);
				}
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
	}	

	@Override
	public int loadContactIdsByChangedState(ContentResolver resolver, Auth auth) {
		List<RawContact> ids = loadContactIdsByState(resolver, auth);
		int total=0;
		if (ids != null && ids.size()>0){
			for(int i=0;i<ids.size();i++){
			   if(ids.get(i).getState() != SyncAction.EQUAL){
				   total=total+1;
			   }
			}
			ids.clear();
		}
		return total;
	}

	@Override
	public synchronized List<RawContact> loadContactIdsByState(ContentResolver resolver, Auth auth) {
		// Runs first so that contacts in changed groups already have stored version 0 when
		// versions are compared below.
		checkGroupState(resolver);
		
		String[] simSelectionArgs = getSimSelectionArgs();
		List<RawContact> changeSet = new ArrayList<RawContact>();
		StringBuilder selection = new StringBuilder();
		ArrayList<Long> locals = new ArrayList<Long>();
		HashMap<Long, SyncStateInfo> stateMap = new HashMap<Long, SyncStateInfo>();
		Cursor cursor = null;
		String[] projection = new String[]{"raw_contact_id", 
				"version", "server_id"};
		cursor = resolver.query(SyncState.CONTENT_URI, projection, 
				"userid=?", 
				new String[]{String.valueOf(auth.getUserId())}, 
				null);
		// Column 0 is raw_contact_id, 1 is version and 2 is server_id, in the order of the
		// projection.
		if (null != cursor && cursor.moveToFirst()){
			int rawIdIndex = 0; 
			do {
				SyncStateInfo state = new SyncStateInfo();
				long rawId = cursor.getLong(rawIdIndex);
				state.setContactId(rawId);
				state.setVersion(cursor.getInt(1));
				state.setServerContactId(cursor.getLong(2));
				
				stateMap.put(rawId, state);
				locals.add(rawId);
			}while(cursor.moveToNext());
		}
		closeCursor(cursor);
		
		// The SIM filter from getSelectionSIM is wrapped in parentheses and joined with AND, and
		// its placeholders are bound by simSelectionArgs. The same string is reused for both
		// RawContacts queries.
		String whereString = "AND ( " + getSelectionSIM(isMeiZu(), getSimSelectionArgs()) + ")";
		// Raw contacts with no saved state for this user are new. When the user has no state rows,
		// "NOT IN()" admits every raw contact.
		builderSelection(locals, selection, RawContacts._ID, whereString, true);
		cursor = resolver.query(RawContacts.CONTENT_URI, 
				new String[]{RawContacts._ID}, 
				selection.toString(), 
				simSelectionArgs, 
				null);
		ArrayList<Long> servers = new ArrayList<Long>();
		if (null != cursor && cursor.moveToFirst()){
			do{
				long rawId = cursor.getLong(0);
				RawContact addRC = new RawContact();
				if(addRC!=null){
					addRC.setState(SyncAction.ADD);
					addRC.setContactId(rawId);
					changeSet.add(addRC);
				}
				servers.add(rawId);
			}while(cursor.moveToNext());
		}
		closeCursor(cursor);
		
		// Excluding the ADD ids leaves the raw contacts that do have a state row for this user, so
		// stateMap holds an entry for each row read below.
		builderSelection(servers, selection, RawContacts._ID, whereString, true);

		cursor = resolver.query(RawContacts.CONTENT_URI, 
				new String[]{RawContacts._ID, RawContacts.SOURCE_ID, RawContacts.VERSION}, 
				selection.toString(), 
				simSelectionArgs, 
				null);	
		ArrayList<Long> repIds = new ArrayList<Long>();
		if (null != cursor && cursor.moveToFirst()){
			do{
				long rawId = cursor.getLong(0);//rawContact id not server id
				int version = cursor.getInt(2);
				repIds.add(rawId);
				SyncStateInfo state = stateMap.get(rawId);
				Integer oldVersion = state.getVersion();
				// The Integer is unboxed and compared with the int as numbers. A version reset to
				// 0 by checkGroupState forces REP unless the raw contact's version is itself 0.
				if(oldVersion!=null&&oldVersion!=version){
					RawContact modiRC = new RawContact();
					if(modiRC!=null){
						modiRC.setState(SyncAction.REP);
						modiRC.setContactId(rawId);
						modiRC.setServerContactId(state.getServerContactId());
						changeSet.add(modiRC);
					}

				}else if(auth.getEnableSync() == false && (auth.getSyncResult()==null||((auth.getSyncResult()!=null&&auth.getSyncResult().equals("0"))))){
					RawContact equalRC = new RawContact();
					if(equalRC!=null){
						equalRC.setState(SyncAction.EQUAL);
						equalRC.setContactId(rawId);
						equalRC.setServerContactId(state.getServerContactId());
						changeSet.add(equalRC);
					}
				}
			}while(cursor.moveToNext());
		}
		closeCursor(cursor);
		ArrayList<Long> allChanged = new ArrayList<Long>();
		if (!servers.isEmpty()) allChanged.addAll(servers);
		if (!repIds.isEmpty()) allChanged.addAll(repIds);
		
		// Every raw contact found by the two queries above is excluded. This leaves state rows
		// whose raw contact is gone or no longer passes the SIM filter, and these become DEL with
		// the server id saved for them.
		builderSelection(allChanged, selection, "raw_contact_id", null, true);
		
		// The userid condition is joined with a leading " and ", so it applies to the whole NOT IN
		// clause.
		cursor=resolver.query(SyncState.CONTENT_URI, 
				new String[]{"raw_contact_id", "server_id"}, 
				selection.toString()+" and userid=?", 
				new String[]{String.valueOf(auth.getUserId())}, 
				null);
		
		if (null != cursor && cursor.moveToFirst()){
			do{
				long rawId = cursor.getLong(0);
				SyncStateInfo state = stateMap.get(rawId);
				RawContact delRC = new RawContact();
				delRC.setContactId(rawId);
				delRC.setServerContactId(state.getServerContactId());
				delRC.setState(SyncAction.DEL);
				changeSet.add(delRC);
			}while(cursor.moveToNext());
		}
		
		closeCursor(cursor);
		if(stateMap != null && !stateMap.isEmpty()) stateMap.clear();
		return changeSet;
	}

	@Override
	public List<RawContact> loadContacts(ContentResolver resolver, int type, Auth auth) {
		// A type of 3 selects the state-based comparison with full contact data; any other value
		// falls back to getDirtyContacts.
		if (type == 3){
			return loadContactsByState(resolver, auth);
		}else{
			return getDirtyContacts(resolver);
		}
	}
	
	/**
	 * Runs the state comparison, then fills each non-DEL entry with its Data rows in place,
	 * reporting progress under code 16 every tenth entry starting from the first. DEL entries keep
	 * only their id, state and server id. On cancel, the entries not yet reached are still
	 * returned with their state only.
	 */
	public List<RawContact> loadContactsByState(ContentResolver resolver, Auth auth) {
		List<RawContact> contacts = loadContactIdsByState(resolver, auth);
		int count = contacts.size();
		int i = 0;
		for (i = 0; i < count && !ContactManager.isCanceled(); i++){
			RawContact contact = contacts.get(i);
			if (contact.getState() != SyncAction.DEL)
			loadContact(resolver, contact);
			if (i % 10 == 0)
			ContactManager.getInstance().onProgress(16, i, count);
		}
		return contacts;
	}

	@Override
	public List<RawContact> loadInitContactsDatas(ContentResolver resolver,
			long[] ids) {
		// Without explicit ids, the ids come from getDirtyContactsIds. A null or empty result
		// returns an empty list before any Data query.
		if(ids == null){
			ids = getDirtyContactsIds(resolver);
		}
		List<RawContact> contacts = new ArrayList<RawContact>();
		if (ids == null || ids.length == 0) {
			return contacts;
		}
		if(ids.length > 1){
			// Sorting lets a single range query cover all requested ids. For example, {9,2,5}
			// becomes 2..9; rows of ids 3, 4 and 6 to 8 are then skipped below.
			Arrays.sort(ids);
		}
		long time = System.currentTimeMillis();
		
		Uri uri = ContactsContract.Data.CONTENT_URI;
		String selection = null;
		String[] selectionArgs = null;
		if(ids.length == 1){
			long id = ids[ids.length-1];
			// The SIM placeholders come first in the selection, so their arguments are copied to
			// the front of selectionArgs and the raw contact id is bound last.
			selection = getSelectionSIMNoDeleted(false, getSimSelectionArgs()) + " and "+Data.RAW_CONTACT_ID+ " = ?";
			selectionArgs = new String[getSimSelectionArgs().length+1];
			System.arraycopy(getSimSelectionArgs(), 0, selectionArgs, 0, getSimSelectionArgs().length);
			selectionArgs[getSimSelectionArgs().length] = String.valueOf( String.valueOf(id));
			
		} else if(ids.length>1){
			long id1 =ids[0];
			long id2 = ids[ids.length-1];
			selection = getSelectionSIMNoDeleted(false, getSimSelectionArgs()) + " and "+Data.RAW_CONTACT_ID+ " >= ? "
							+ " and "+Data.RAW_CONTACT_ID+ " <=?";
			// With two SIM arguments, for example, slots 0 and 1 hold them, slot 2 holds the
			// lowest id and slot 3 the highest.
			selectionArgs = new String[getSimSelectionArgs().length+2];
			System.arraycopy(getSimSelectionArgs(), 0, selectionArgs, 0, getSimSelectionArgs().length);
			selectionArgs[getSimSelectionArgs().length] = String.valueOf(id1);
			selectionArgs[getSimSelectionArgs().length+1] = String.valueOf(id2);
			
		}
		int allCout = ids.length;
		
		time = System.currentTimeMillis() - time;
		Log.e("ContactManager","load contact ids times:" + time);
		
		time = System.currentTimeMillis();
		Hashtable<Long, RawContact> contactTable = new Hashtable<Long, RawContact>();
		RawContact rawContact = null; 
		Cursor cursor = resolver.query(uri, null, selection, selectionArgs, null);
		if (cursor != null && cursor.moveToFirst()) {
			int mimetypeIdx = cursor.getColumnIndex(Data.MIMETYPE);
			int data1Idx = cursor.getColumnIndex(Data.DATA1);
			int data2Idx = cursor.getColumnIndex(Data.DATA2);
			int rawContactIdIndex = cursor.getColumnIndex(Data.RAW_CONTACT_ID);
			int i = 0;
			do {
				long rawContactID = cursor.getLong(rawContactIdIndex);
				// Binary search is valid because ids was sorted when it had more than one element;
				// a single-element array is trivially sorted. A skipped row goes through continue
				// to the loop condition, so the cancel check still runs.
				if (Arrays.binarySearch(ids, rawContactID) < 0) {
					continue;
				}
				// The Hashtable keyed by raw contact id gathers rows of one contact wherever they
				// appear in the cursor. The freshly allocated RawContact is kept only when its id
				// is seen for the first time.
				rawContact =new RawContact(); 
				if(!contactTable.containsKey(rawContactID)){
					rawContact.setContactId(rawContactID);
					contactTable.put(rawContactID, rawContact);
					contacts.add(rawContact);
					// Progress is reported under code 16 on the 1st, 101st, 201st new contact, and
					// so on, against the number of requested ids.
					if(i++ % 100 == 0){
						ContactManager.getInstance().onProgress(16, i, allCout);
					}
				}else{
					rawContact =contactTable.get(rawContactID) ;
				}
				
				String mimetype = cursor.getString(mimetypeIdx);
				if (mimetype
						.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
					int type = cursor.getInt(data2Idx);
					String value = cursor.getString(data1Idx);
					EmailKind email = new EmailKind();
					email.setAddress(value);
					email.setType(type);
					rawContact.getEmails().add(email);
				} else if (mimetype.equals(CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
					EventKind event = new EventKind();
					int type = cursor.getInt(data2Idx);
					String startDate = cursor.getString(data1Idx);
					event.setStartDate(startDate);
					event.setType(type);
					rawContact.getEvents().add(event);
				} else if (mimetype
						.equals(ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)) {
					GroupMembershipKind group = new GroupMembershipKind();
					group.setGroupId(cursor.getInt(data1Idx));
					String groupSource = this.getGroupName(resolver,
							group.getGroupId());
					if (groupSource != null && !groupSource.equals("")) {
						group.setGroupSource(groupSource);
						rawContact.getGroups().add(group);
					}
				} else if (mimetype.equals("vnd.android.cursor.item/identity")) {
					IdentityKind identity = new IdentityKind();
					String identityValue = cursor.getString(data1Idx);
					String namespace = cursor.getString(data1Idx);
					identity.setIdentity(identityValue);
					identity.setNamespace(namespace);
					rawContact.getIdentitys().add(identity);
				} else if (mimetype
						.equals(CommonDataKinds.Im.CONTENT_ITEM_TYPE)) {
					ImKind im = new ImKind();
					int type = cursor.getInt(data2Idx);
					String imValue = cursor.getString(data1Idx);
					im.setValue(imValue);
					im.setType(type);
					im.setProtocol(cursor.getInt(cursor
							.getColumnIndex(ContactsContract.Data.DATA5)));
					rawContact.getIms().add(im);
				} else if (mimetype
						.equals(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
					String nickName = cursor.getString(data1Idx);
					rawContact.getStructuredName().setNickName(nickName);
				} else if (mimetype
						.equals(CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
					NoteKind note = new NoteKind();
					note.setNote(cursor.getString(data1Idx));
					rawContact.getNotes().add(note);
				} else if (mimetype
						.equals(CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
					OrganizationKind organization = new OrganizationKind();
					int type = cursor.getInt(data2Idx);
					organization.setCompany(cursor.getString(data1Idx));
					organization.setType(type);
					organization.setTitle(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA4)));
					organization.setDepartment(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA5)));
					organization.setJobDescription(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA6)));
					organization.setSymbol(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA7)));
					organization.setPhoneticName(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA8)));
					organization.setOfficeLocation(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA9)));
					rawContact.getOrganizations().add(organization);
				} else if (mimetype
						.equals(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
					PhoneKind phone = new PhoneKind();
					int type = cursor.getInt(data2Idx);
					String number = cursor.getString(data1Idx);
					phone.setNumber(number);
					phone.setType(type);
					// The phone is added to the list before its major flag is set. The list holds
					// the same object, so the flag still shows up in the contact.
					rawContact.getPhones().add(phone);
					
					phone.setMajor(cursor.getInt(cursor
							.getColumnIndex(ContactsContract.Data.DATA10)) == 1);
				} else if (mimetype
						.equals(CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
//					整体同步不同步头像
				} else if (mimetype
						.equals(CommonDataKinds.Relation.CONTENT_ITEM_TYPE)) {
					RelationKind relation = new RelationKind();
					int type = cursor.getInt(data2Idx);
					String relationValue = cursor.getString(data1Idx);
					relation.setName(relationValue);
					relation.setType(type);
					rawContact.getRelations().add(relation);
				} else if (mimetype
						.equals(CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE)) {
					SipAddressKind sipAddress = new SipAddressKind();
					int type = cursor.getInt(data2Idx);
					sipAddress.setAddress(cursor.getString(data1Idx));
					sipAddress.setType(type);
					rawContact.getSipAddress().add(sipAddress);
				} else if (mimetype
						.equals(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
					String displayName = cursor.getString(data1Idx);
					rawContact.getStructuredName().setDisplayName(displayName);
					rawContact.getStructuredName().setGivenName(cursor.getString(data2Idx));
					rawContact.getStructuredName().setFamilyName(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA3)));
					rawContact
							.getStructuredName()
							.setPrefix(
									cursor.getString(cursor
											.getColumnIndex(ContactsContract.Data.DATA4)));
					rawContact
							.getStructuredName()
							.setMiddleName(
									cursor.getString(cursor
											.getColumnIndex(ContactsContract.Data.DATA5)));
					rawContact
							.getStructuredName()
							.setSuffix(
									cursor.getString(cursor
											.getColumnIndex(ContactsContract.Data.DATA6)));
					rawContact
							.getStructuredName()
							.setPhoneticGivenName(
									cursor.getString(cursor
											.getColumnIndex(ContactsContract.Data.DATA7)));
					rawContact
							.getStructuredName()
							.setPhoneticMiddleName(
									cursor.getString(cursor
											.getColumnIndex(ContactsContract.Data.DATA8)));
					rawContact
							.getStructuredName()
							.setPhoneticFamilyName(
									cursor.getString(cursor
											.getColumnIndex(ContactsContract.Data.DATA9)));
				} else if (mimetype
						.equals(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
					StructuredPostalKind structuredPostal = new StructuredPostalKind();
					int type = cursor.getInt(data2Idx);
					structuredPostal.setFormatted_address(cursor
							.getString(data1Idx));
					structuredPostal.setType(type);
					structuredPostal.setStreet(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA4)));
					structuredPostal.setPobox(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA5)));
					structuredPostal.setNeighborhood(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA6)));
					structuredPostal.setCity(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA7)));
					structuredPostal.setRegion(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA8)));
					structuredPostal.setPostcode(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA9)));
					structuredPostal.setCountry(cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DATA10)));
					rawContact.getStructuredPostals().add(structuredPostal);
				} else if (mimetype
						.equals(CommonDataKinds.Website.CONTENT_ITEM_TYPE)) {
					WebsiteKind website = new WebsiteKind();
					int type = cursor.getInt(data2Idx);
					String websiteValue = cursor.getString(data1Idx);
					website.setUrl(websiteValue);
					website.setType(type);
					rawContact.getWebsites().add(website);
				} else if (mimetype.equals("vnd.android.cursor.item/comingcall.style")) {
					ComingCallShowKind comingCallStyle = new ComingCallShowKind();
					comingCallStyle.setValue(cursor.getString(data1Idx));
					rawContact.getComingCallShow().add(comingCallStyle);
				}

			} while (cursor.moveToNext() && !ContactManager.isCanceled());

		}else{
			// Logged both when the query returns null and when it returns no row.
			Log.e("ContactManager", "cursor is null");
		}
		if(!ContactManager.isCanceled()){
			
			closeCursor(cursor);
			// After a full pass, each requested id that produced no Data row is appended as an
			// empty RawContact carrying only its id. This step is skipped when the sync was
			// canceled.
			for(int i = 0;i<ids.length;i++){
				if(!contactTable.containsKey(ids[i])){
					RawContact rawContact1 =new RawContact(); 
					rawContact1.setContactId(ids[i]);
					contacts.add(rawContact1);
				}
			}
			
			contactTable.clear();
			
			time = System.currentTimeMillis() - time;
			Log.e("ContactManager","load contact time:" + time);
		}
		return contacts;
	}

	@Override
	public void updateContacts(Context context, VCardProperty vCardProperty) {

		ContentResolver resolver = context.getContentResolver();
		BatchOperation batchOperation = new BatchOperation(context, resolver);

		List<RawContact> saveVcardList = vCardProperty.getNewContacts();
		ArrayList<RawContact> updateVcardList = vCardProperty.getUpdateContacts();

		ArrayList<RawContact> deleteVcardList = vCardProperty.getDeleteContacts();
		
		if(saveVcardList!=null&&!saveVcardList.isEmpty()){
			//新增加入到操作队列中
			Iterator<RawContact> saveVcardListEachIter = saveVcardList.iterator();
			int count = saveVcardList.size();
			for (int i = 0; i < count && !ContactManager.isCanceled(); i++) {
				RawContact rawContact = saveVcardList.get(i);
				ContactOperations.addContact(context, rawContact, batchOperation);
				
				// The size is checked after all operations for one contact are queued, so a batch
				// can go past 800 by one contact's operations before it runs.
				if(batchOperation.size() >= 800 && !ContactManager.isCanceled()){
					ContactManager.getInstance().onProgress(17, i, count);
					for(Uri uri:batchOperation.execute()){
						// Only URIs matching raw_contacts/# count. The n-th such URI in execution
						// order gives its id to the n-th new contact. This pairing holds only if
						// addContact queues exactly one raw contact insert per contact.
						int match = uriMatcher.match(uri);
						switch (match) {
						case 0:
							if(saveVcardListEachIter.hasNext()){
								RawContact contact = saveVcardListEachIter.next();
								contact.setContactId(ContentUris.parseId(uri));
							}
							break;

						default:
							break;
						}
					}
				}
			}
			if(!ContactManager.isCanceled()){
				// The final flush handles the operations left below the threshold and assigns ids
				// to the remaining new contacts.
				ContactManager.getInstance().onProgress(17, count, count);
				for(Uri uri:batchOperation.execute()){
					int match = uriMatcher.match(uri);
					switch (match) {
					case 0:
						if(saveVcardListEachIter.hasNext()){
							RawContact contact = saveVcardListEachIter.next();
							contact.setContactId(ContentUris.parseId(uri));
						}
						break;

					default:
						break;
					}
				}
			}
		}
		//更新联系人
		if(updateVcardList!=null&&!updateVcardList.isEmpty()){
			int count = updateVcardList.size();
			for (int i = 0; i < count && !ContactManager.isCanceled(); i++) {
				RawContact rawContact = updateVcardList.get(i);
				ContactOperations.updateContact(context, rawContact, batchOperation);

				// Unlike the add phase, a full update batch is executed without checking for
				// cancel.
				if(batchOperation.size() >= 800){
					ContactManager.getInstance().onProgress(18, i, count);
					batchOperation.execute();
				}
			}
			if(!ContactManager.isCanceled()){
				ContactManager.getInstance().onProgress(18, count, count);
				batchOperation.execute();
			}
		}
		//删除联系人
		if(deleteVcardList!=null&&!deleteVcardList.isEmpty()){
			int count = deleteVcardList.size();
			for(int i = 0 ; i < count && !ContactManager.isCanceled(); i++){
				RawContact deleteRawCont = deleteVcardList.get(i);
				ContactOperations.deleteContact(context,deleteRawCont.getContactId(), batchOperation);

				// Deletes are flushed at a smaller threshold of 125 queued operations, again
				// without checking for cancel.
				if(batchOperation.size()>=125){
					ContactManager.getInstance().onProgress(19, i, count);
					batchOperation.execute();
				}
			}
			if(!ContactManager.isCanceled()){
				ContactManager.getInstance().onProgress(19, count, count);
				batchOperation.execute();
			}
		}
	}

	@Override
	public void updateStates(ContentResolver resolver, VCardProperty vCardProperty, 
		Auth auth)
		throws RemoteException, OperationApplicationException {
		String[] simSelectionArgs = getSimSelectionArgs();
		List<RawContact> saveVcardList = vCardProperty.getNewContacts();
		ArrayList<RawContact> updateVcardList = vCardProperty.getUpdateContacts();
		ArrayList<RawContact> deleteVcardList = vCardProperty.getDeleteContacts();
		
		ArrayList<SyncStateInfo> serverStates = vCardProperty.getServerStates();

		HashMap<Long, Integer> stateMap = new HashMap<Long, Integer>();
		ArrayList<Long> allIds = new ArrayList<Long>();
		ArrayList<ContentProviderOperation> content = new ArrayList<ContentProviderOperation>();
		
		if (saveVcardList != null && !saveVcardList.isEmpty()){
			for (RawContact contact : saveVcardList){
				allIds.add(contact.getContactId());
			}
		}
		
		if (updateVcardList != null && !updateVcardList.isEmpty()){
			for (RawContact contact : updateVcardList){
				allIds.add(contact.getContactId());
			}
		}
		
		if (serverStates != null && !serverStates.isEmpty()){
			for (SyncStateInfo stateInfo : serverStates){
				if (stateInfo.getState() == SyncAction.SeverADD
						|| stateInfo.getState() == SyncAction.SeverREP
						|| stateInfo.getState() == SyncAction.ServerEQUAL
						) {
					// Server DEL entries are left out because their rows are deleted and need no
					// current version.
					allIds.add(stateInfo.getContactId());
				}
			}
		}
		
		StringBuilder selection = new StringBuilder();
		String selectionNoDel = "AND ( " + getSelectionSIM(isMeiZu(), getSimSelectionArgs())+")" ; 
		// An IN list over all collected ids plus the SIM filter. With no ids, "IN()" matches
		// nothing and stateMap stays empty.
		builderSelection(allIds, selection, RawContacts._ID, selectionNoDel, false);
		Cursor cursor = resolver.query(RawContacts.CONTENT_URI, 
				new String[]{RawContacts._ID, 
					RawContacts.VERSION}, 
					selection.toString(), 
					simSelectionArgs, 
				null);
		
		if (cursor != null && cursor.moveToFirst())
		do{
			// Maps raw contact id to its current version; a later stateMap.get returns null for
			// any id this query did not return.
			stateMap.put(cursor.getLong(0), cursor.getInt(1));
		}while(cursor.moveToNext());
		
		closeCursor(cursor);
		
		// delete
		if (deleteVcardList != null && !deleteVcardList.isEmpty()){
			for (RawContact rawContact : deleteVcardList){
				ContentProviderOperation.Builder builder = 
					ContentProviderOperation.newDelete(SyncState.CONTENT_URI);
				// Deletes only the state row for this user, so state rows saved for other user ids
				// stay untouched.
				builder.withSelection("raw_contact_id" + "=? and " + "userid =?", 
						new String[]{
							String.valueOf(rawContact.getContactId()),
							String.valueOf(auth.getUserId())
						});
				content.add(builder.build());
			}
		
			resolver.applyBatch("com.chinamobile.icloud.im.sync", content);
			content.clear();
		}
		
		// insert
		if (saveVcardList != null && !saveVcardList.isEmpty()){
			for (RawContact rawContact : saveVcardList){
				ContentProviderOperation.Builder builder = 
					ContentProviderOperation.newInsert(SyncState.CONTENT_URI);
				builder.withValue("raw_contact_id", rawContact.getContactId());
				builder.withValue("server_id", rawContact.getServerContactId());
				builder.withValue("userid", auth.getUserId());
				// The stored version is the one just read from RawContacts, so the contact
				// compares as unchanged next time unless it is edited again.
				builder.withValue("version", stateMap.get(rawContact.getContactId()));
				content.add(builder.build());
			}
		
			resolver.applyBatch("com.chinamobile.icloud.im.sync", content);
			content.clear();
		}
		
		// update
		if (updateVcardList != null && !updateVcardList.isEmpty()){
			for (RawContact rawContact : updateVcardList){

				ContentProviderOperation.Builder builder = 
					ContentProviderOperation.newUpdate(SyncState.CONTENT_URI);
				// Only the version changes for updated contacts; their raw_contact_id and
				// server_id rows stay as they were.
				builder.withValue("version", stateMap.get(rawContact.getContactId()));
				builder.withSelection("raw_contact_id" + "=? and " + "userid =?", 
						new String[]{
							String.valueOf(rawContact.getContactId()),
							String.valueOf(auth.getUserId())
				        });
				content.add(builder.build());
			}
		
			resolver.applyBatch("com.chinamobile.icloud.im.sync", content);
			content.clear();
		}
		
		// server update
		ArrayList<Long> equalIds = new ArrayList<Long>();
		selection.setLength(0);

		resolver.applyBatch("com.chinamobile.icloud.im.sync", content);
		content.clear();
		
		ArrayList<SyncStateInfo> equalStates = new ArrayList<SyncStateInfo>();
		ContentProviderOperation.Builder cpoBuilder = null;

		if (serverStates != null && !serverStates.isEmpty()){
			for (SyncStateInfo stateInfo : serverStates){
				// Server ADD inserts a new state row, server REP updates only the version, and
				// server DEL removes this user's row.
				if (stateInfo.getState() == SyncAction.SeverADD){
					cpoBuilder = ContentProviderOperation.newInsert(SyncState.CONTENT_URI);
					cpoBuilder.withValue("raw_contact_id", 
							stateInfo.getContactId());
					cpoBuilder.withValue("server_id", 
							stateInfo.getServerContactId());
					cpoBuilder.withValue("userid", auth.getUserId());
					cpoBuilder.withValue("version", stateMap.get(stateInfo.getContactId()));
				}else if (stateInfo.getState() == SyncAction.SeverREP) {
					cpoBuilder = ContentProviderOperation.newUpdate(SyncState.CONTENT_URI);
					cpoBuilder.withValue("version", stateMap.get(stateInfo.getContactId()));
					cpoBuilder.withSelection("raw_contact_id" + "=? and " + "userid =?", 
							new String[]{
									String.valueOf(stateInfo.getContactId()),
									String.valueOf(auth.getUserId())
								});
				}else if (stateInfo.getState() == SyncAction.ServerDEL){
					cpoBuilder = ContentProviderOperation.newDelete(SyncState.CONTENT_URI);
					cpoBuilder.withSelection("raw_contact_id" + "=? and " + "userid =?", 
							new String[]{
									String.valueOf(stateInfo.getContactId()),
									String.valueOf(auth.getUserId())
								});
				}else {
					// EQUAL entries are handled in a separate pass below, because whether to
					// insert or update depends on whether a row already exists. States not handled
					// here produce no operation.
					if (stateInfo.getState() == SyncAction.ServerEQUAL){
						equalIds.add(stateInfo.getContactId());
						equalStates.add(stateInfo);
					}
					cpoBuilder = null;
				}
				
				if (cpoBuilder != null) content.add(cpoBuilder.build());
			}
			
			// Built with IN on raw_contact_id for the collected EQUAL ids. hmExist records whichever
			// raw_contact_id values this query returns.
			builderSelection(equalIds, selection, "raw_contact_id", null, false);
			
			HashMap<Long, Long> hmExist = new HashMap<Long, Long>();
			if(equalIds.size()>0){
				Cursor syncCursor = resolver.query(SyncState.CONTENT_URI, 
						new String[]{"raw_contact_id"}, 
						" " + selection.toString() + " and " + "userid =?", 
						new String[]{auth.getUserId()}, null);
				
				equalIds.clear();
				if (syncCursor != null && syncCursor.moveToFirst()){
					do{
						long rawId = syncCursor.getLong(0);
						hmExist.put(rawId, rawId);
					}while(syncCursor.moveToNext());
				}
				closeCursor(syncCursor); // 关闭游标
			}
			
			// For an EQUAL entry, an existing state row for this user gets the current version and
			// the server id; otherwise a full row is inserted.
			for (SyncStateInfo stateInfo : equalStates){
				if (hmExist.containsKey(stateInfo.getContactId())) {
					cpoBuilder = ContentProviderOperation.newUpdate(SyncState.CONTENT_URI);
					cpoBuilder.withValue("version", stateMap.get(stateInfo.getContactId()));
					cpoBuilder.withValue("server_id", 
							stateInfo.getServerContactId());
					cpoBuilder.withSelection("raw_contact_id" + "=? and " + "userid =?", 
							new String[]{
									String.valueOf(stateInfo.getContactId()),
									String.valueOf(auth.getUserId())
								});
				}else {
					cpoBuilder = ContentProviderOperation.newInsert(SyncState.CONTENT_URI);
					cpoBuilder.withValue("raw_contact_id", 
							stateInfo.getContactId());
					cpoBuilder.withValue("server_id", 
							stateInfo.getServerContactId());
					cpoBuilder.withValue("userid", auth.getUserId());
					cpoBuilder.withValue("version", stateMap.get(stateInfo.getContactId()));
				}
				if (cpoBuilder != null) content.add(cpoBuilder.build());
			}

			// All server-state operations, including the EQUAL ones, are applied in one batch.
			resolver.applyBatch("com.chinamobile.icloud.im.sync", content);
			content.clear();
		}
		

		//删除已保存的数据的群组状态
		resolver.delete(SyncStateContract.GroupState.CONTENT_URI, null, null);
		// Every group row the query returns is copied with its _id and version into the GroupState
		// table, which was emptied just above for all rows. This becomes the baseline that
		// checkGroupState compares against on the next sync.
		cursor = resolver.query(ContactsContract.Groups.CONTENT_URI, 
				new String[]{ContactsContract.Groups._ID, 
				ContactsContract.Groups.VERSION}, 
				null, 
				null, 
				null);
		
		if (cursor != null && cursor.moveToFirst()){
			int idIndex = cursor.getColumnIndex(ContactsContract.Groups._ID);
			int versionIndex = cursor.getColumnIndex(ContactsContract.Groups.VERSION);
			
			do{
				ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(
						SyncStateContract.GroupState.CONTENT_URI);
				builder.withValue("_id", cursor.getLong(idIndex));
				builder.withValue("version", cursor.getLong(versionIndex));
				content.add(builder.build());
			}while(cursor.moveToNext());
			// The batch is applied only when at least one group row was read; otherwise GroupState
			// is left empty and checkGroupState marks nothing next time.
			resolver.applyBatch("com.chinamobile.icloud.im.sync", content);
			content.clear();
		}
		
		closeCursor(cursor);
	}
}
