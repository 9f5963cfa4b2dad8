/*
 * Stub accessor that getInstance selects on platform levels below 5: every query returns null or
 * 0, and every update or delete does nothing. Callers going through the base class therefore get
 * empty results; for example, getGroupList builds groups whose member lists are null, which it
 * skips when collecting ids.
 */
package com.chinamobile.icloud.im.sync.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.platform.VCardProperty;

import java.util.List;

public class ContactAccessorSdk3_4 extends ContactAccessor {

	public ContactAccessorSdk3_4() {

	}

	@Override
	public List<Integer> getGroupMembers(ContentResolver resolver, int groupId) {
		return null;
	}


	/**
	 * This extra overload is not declared by the base class, so it can only be reached through
	 * this type.
	 */
	public List<RawContact> loadContacts(ContentResolver resolver) {
		return null;
	}


	@Override
	public List<RawContact> loadContacts(ContentResolver resolver, int type, Auth auth) {
		return null;
	}


	public String getGroupName(ContentResolver resolver, long groupId) {
		return null;
	}


	@Override
	public RawContact loadContact(ContentResolver resolver, long rawContactId) {
		return null;
	}


	@Override
	public RawContact getRawContact(ContentResolver resovler, long rawContactId) {
		return null;
	}


	@Override
	public void updateContacts(Context contextFlag, VCardProperty vcards) {
	}


	@Override
	public List<RawContact> getDirtyContacts(ContentResolver resolver) {
		return null;
	}

	@Override
	public long ensureSampleGroupExists(Context context, String groupName) {
		return 0;
	}


	@Override
	public int loadContactIdsByChangedState(ContentResolver resolver, Auth auth) {

		return 0;
	}


	@Override
	public List<RawContact> loadContactIdsByState(ContentResolver resolver, Auth auth) {
		return null;
	}


	@Override
	public void loadContact(ContentResolver resolver, RawContact rawContact) {

	}

	@Override
	public void deleteGroupByIds(Context context, ContentResolver resolver, List<Long> mGroupIds) {

	}

	@Override
	public void updateStates(ContentResolver resolver, VCardProperty vcp, Auth auth) throws RemoteException,
	OperationApplicationException {
	}

	@Override
	public List<RawContact> loadInitContactsDatas(ContentResolver resolver, long[] contactIds) {
		return null;
	}


	@Override
	public void DeleteEmptyGroups(Context mCtx, ContentResolver mCr) {
		
	}



}
