/*
 * Group entry built on group membership. It adds a display name, a focus flag and the raw contact
 * ids of its members, plus sentinel ids and texts for the pseudo-groups that GroupList strips from
 * the head of its list.
 */
package com.chinamobile.icloud.im.sync.model;

import java.util.ArrayList;
import java.util.List;

//分组信息
public class GroupKind extends GroupMembershipKind {

	/**
	 * The sentinel ids are negative or zero so they stay apart from real group ids, which the
	 * comment says are non-negative.
	 */
	public static final long COMMON_GROUP_ID = -2; // 由于联系人组的ID都是非负数，这里作为常用联系人分组的标识。
	public final static int NO_GROUP_ID = -1; // 未分组
	public static final int ALL_GROUP_ID = 0; // 全部

	
	   /**
     * 未分组的NAME
     */
    public static final String GROUP_NO_TEXT = "未分组";
    public static final String GROUP_ALL_TEXT = "全部";
    public static final String GROUP_COMMON_TEXT = "常用联系人";
    
    /*
	 * HTC和LG的 ACCOUNT_NAME 分别是pcsc和LG PC Suite, ACCOUNT_TYPE
	 * 分别是com.htc.android.pcsc和com.mobileleader.sync
	 */
	public static final String HTC = "HTC";
	public static final String HTC_ACCOUNT_NAME = "pcsc";
	public static final String HTC_ACCOUNT_TYPE = "com.htc.android.pcsc";

	public static final String LG = "LG";
	public static final String LG_ACCOUNT_NAME = "LG PC Suite";
	public static final String LG_ACCOUNT_TYPE = "com.mobileleader.sync";
    
    private String name;
    /**
     * Final and created eagerly, so the getter never returns null and callers receive this same
     * live list.
     */
    private final List<Integer> rawContactIdList = new ArrayList<Integer>(); // 分组所包含的联系人Id列表
    private boolean isFocuse = false;



	/** 获取分组所包含的联系人Id列表 */
	public List<Integer> getContactRawIdList() {
		return rawContactIdList;
	}

    /** 获取分组中联系人的数量 */
	public int getCount() {
		return rawContactIdList != null ? rawContactIdList.size() : 0;
	}

	public String getName() {
		return name;
	}

    public boolean isFocuse() {
        return isFocuse;
    }

    public void setFocuse(boolean focuse) {
        isFocuse = focuse;
    }

    public void setName(String name) {
		this.name = name;
	}

	public void setRawContactIdList(List<Integer> rawContactIds) {
		// Appends instead of replacing, so a second call keeps the ids from both calls.
		rawContactIdList.addAll(rawContactIds);
	}

}
