/*
 * Holds one contact group: its name, a read-only flag, UI focus, expand and edit flags, and a list
 * of raw contact ids that callers grow with addIds and shrink with removeIds. The constants give
 * labels and ids for the common, all and ungrouped pseudo-groups, and account type and name pairs
 * for two vendor sync accounts.
 */
package com.chinamobile.contacts.im.contacts.model;

import com.chinamobile.icloud.im.sync.model.GroupMembershipKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GroupKind extends GroupMembershipKind {
	public final static String GROUP_COMMON_TEXT = "常用联系人";
	public static final long COMMON_GROUP_ID = -2;
	public final static String GROUP_ALL_TEXT = "全部";
	public static final int ALL_GROUP_ID = 0;
	public final static String GROUP_NO_TEXT = "未分组";
	public static final int NO_GROUP_ID = -1;

	public final static String HTC = "HTC";
	public final static String HTC_ACCOUNT_TYPE = "com.htc.android.pcsc";
	public final static String HTC_ACCOUNT_NAME = "pcsc";
	
	public final static String LG = "LG";
	public final static String LG_ACCOUNT_TYPE = "com.mobileleader.sync";
	public final static String LG_ACCOUNT_NAME = "LG PC Suite";
	
	private String name;
	private boolean isReadOnly;
	/**
	 * Created on first use by getContactRawIdList; getCount reports 0 while it is still null
	 * without creating it.
	 */
	private List rawContactIdList;

	private boolean isFocuse = false;
	public boolean isExp = false;
	public boolean isEdit = false;
	
	public void addIds(List ids) {
		getContactRawIdList().addAll(ids);
	}
	
	public List getContactRawIdList() {
		if (rawContactIdList == null) {
			rawContactIdList = new ArrayList();
		}
		return rawContactIdList;
	}

	public int getCount() {
		return (rawContactIdList != null) ? rawContactIdList.size() : 0;
	}

	public String getName() {
		return name;
	}

	public boolean isFocuse() {
		return isFocuse;
	}

	public boolean isReadOnly() {
		return isReadOnly;
	}

	/**
	 * Removes every stored id whose value appears in ids, so stored [3, 5, 3] minus [3] leaves
	 * [5]. Both lists must hold Integer, or the casts throw.
	 */
	public void removeIds(List ids) {
		HashMap map = new HashMap();
		for (int i = 0; i < ids.size(); i++) {
			map.put(((Integer) ids.get(i)).intValue(),
					(Integer) ids.get(i));
		}
		Iterator iterator = getContactRawIdList().iterator();
		while (iterator.hasNext()) {
			if (map.containsKey(((Integer) iterator.next()).intValue())) {
				// Removing through the iterator avoids the ConcurrentModificationException that
				// list removal inside this loop would raise.
				iterator.remove();
			}
		}

	}

	public void setFocuse(boolean isFocuse) {
		this.isFocuse = isFocuse;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}
}
