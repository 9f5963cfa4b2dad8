/*
 * Ordered list of groups that may begin with the common-contacts and all pseudo-groups, then
 * optionally the ungrouped entry, then real groups. Lookups are linear scans by group id, and the
 * create, delete and edit helpers lock on the list itself. toNormalList and toPureList build
 * shallow copies with the leading pseudo-groups removed.
 */
package com.chinamobile.icloud.im.sync.model;

import android.content.Context;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;

import java.util.ArrayList;
import java.util.Iterator;

public class GroupList extends ArrayList<GroupKind> {
	private static final long serialVersionUID = 1L;
	
	private final String TAG = GroupList.class.getSimpleName();
	private final boolean DEBUG = false;

    private ContactAccessor mAccessor;

	public GroupList() {
		super();
        mAccessor = ContactAccessor.getInstance();
	}

    /**
     * The new group keeps the default group id, and the method always returns 0.
     */
    protected int createNewGroup(Context context, String name) {
    	synchronized(this) {
	        synchronized (this) {
	            GroupKind group = new GroupKind();
	            group.setName(name);
	            add(group);
	        }
    	}

        return 0;
    }
    
    protected void deleteGroup(Context context, int groupId) {
    	synchronized(this) {
			synchronized (this) {
            	GroupKind group = getById(groupId);
            	remove(group);
            }
    	}
    }
    
    protected void editGroup(Context context, int groupId, String name) {
    	synchronized(this) {
			synchronized (this) {
	        	 GroupKind group = getById(groupId);
	            group.setName(name);
	        }
        }
    }

	/**
	 * Returns the first group whose id matches, or null when none does.
	 */
	public GroupKind getById(int groupId) {
		GroupKind group = null;
		Iterator<GroupKind> kinds = this.iterator();
		while(kinds.hasNext())
		{
			GroupKind kind = kinds.next();
			if(kind.getGroupId()==groupId)
			{
				group = kind;
				break;
			}
		}
		return group;
	}

	public ArrayList<Integer> getGroupIdList(){
		ArrayList<Integer> list = new ArrayList<Integer>();
		for(int i=0;i<size();i++){
			// Group ids are long, so each is narrowed to int here.
			list.add((int)get(i).getGroupId());
		}
		return list;
	}

    public boolean isContainGroup(int groupId) {
    	boolean ret = false;
    	if (getById(groupId) != null) {
    		ret = true;
    	}
    	return ret;
    }
    
    /** 去除常用联系人和全部，只含有正常的分组，内有“未分组” */
    public GroupList toNormalList()
    {
    	// Only the head positions are checked, so order matters: common contacts must come before
    	// all for both to be removed, and names are compared exactly. An empty list yields null,
    	// not an empty copy.
    	if(!this.isEmpty()){
	        GroupList tmpGroupList = new GroupList();
	        // Copies references only, so the GroupKind objects are shared with this list.
	        tmpGroupList.addAll(this);
	        if(tmpGroupList.get(0).getName().equals(GroupKind.GROUP_COMMON_TEXT)){
	        	tmpGroupList.remove(0);
	        }
	        if(tmpGroupList.size()>0&&tmpGroupList.get(0).getName().equals(GroupKind.GROUP_ALL_TEXT)){
	        	tmpGroupList.remove(0);
	        }
	        return tmpGroupList;
    	}else
    	return null;
    }
    
    /** 去除除常用联系人和全部后，只含有纯正的分组，“未分组”被去除 */    public GroupList toPureList(){    	GroupList tmpGroupList = toNormalList()         ;    	if(tmpGroupList != null && !tmpGroupList.isEmpty() && tmpGroupList.get(0).getName().equals(GroupKind.GROUP_NO_TEXT)){    		tmpGroupList.remove(0);    	}        return tmpGroupList;
    }


}
