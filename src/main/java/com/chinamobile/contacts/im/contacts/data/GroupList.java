package com.chinamobile.contacts.im.contacts.data;

import com.chinamobile.contacts.im.contacts.model.GroupKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Group list with a group-id to position cache that createCache builds. Add and remove do not
 * update the cache, and getById falls back to scanning when the sizes differ or the cached
 * position holds another group.
 */
public class GroupList extends ArrayList<GroupKind>{
    private static final long serialVersionUID = 1L;
    private final Map mIdPositionCache;
    private ContactAccessor mAccessor;

    public GroupList() {
        mIdPositionCache = new HashMap();
        mAccessor = ContactAccessor.getInstance();
    }

    public void createCache() {
        mIdPositionCache.clear();
        for (int i = 0; i < size(); i++)
            mIdPositionCache.put(
                    Integer.valueOf((int) ((GroupKind) get(i)).getGroupId()),
                    Integer.valueOf(i));

    }

    /**
     * The accessor call runs under this list's lock, so its storage write and the in-memory add
     * happen together for other locked callers.
     */
    protected int createNewGroup(String paramString) {
        int i = 0;
        synchronized (this) {
            GroupKind localGroupKind = new GroupKind();
            localGroupKind.setName(paramString);
           i = this.mAccessor.createNewGroup(paramString);
            localGroupKind.setGroupId(i);
            add(localGroupKind);
        }
        return i;
    }

    /**
     * An unknown id gives null, and removing null is a no-op, but the storage delete still runs.
     */
    protected void deleteGroup(int id) {
        synchronized (this) {
            GroupKind localGroupKind = getById(id);
            remove(localGroupKind);
             mAccessor.deleteGroup(id);
        }

    }

    /**
     * An unknown id throws NullPointerException before storage is touched.
     */
    protected void editGroup(int id, String paramString) {
        synchronized (this) {
            GroupKind localGroupKind = getById(id);
            localGroupKind.setName(paramString);
             mAccessor.editGroupName(id, paramString);
        }
    }

    public GroupKind getById(int id) {
        if ((mIdPositionCache == null ) ||
         ( mIdPositionCache.isEmpty() )||
               ( mIdPositionCache.size() != size()) || !matchesCache(id) ) {
            Iterator localIterator = iterator();
             GroupKind localGroupKind;   
            while (true) {
                if (!localIterator.hasNext())
                    return null;
                localGroupKind = (GroupKind) localIterator.next();
                if (localGroupKind.getGroupId() == id)
                    break;
            }
            return localGroupKind;
        }
       return getByIdFast(id);
    }

    private boolean matchesCache(int id) {
        GroupKind localGroupKind = getByIdFast(id);
        return (localGroupKind != null) && (localGroupKind.getGroupId() == id);
    }

    /**
     * No check that the cache is current, so a stale cache can return the wrong group.
     */
    public GroupKind getByIdFast(int id) {
        GroupKind localGroupKind = null;
        Integer localInteger = (Integer) mIdPositionCache .get(Integer.valueOf(id));
        if ((localInteger == null) || (localInteger.intValue() >= size())) {
            return localGroupKind;
        }
        try {
            localGroupKind = (GroupKind) get(localInteger.intValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localGroupKind;
    }

    public ArrayList getGroupIdList() {
        ArrayList localArrayList = new ArrayList();
        for (int i = 0; i < size(); i++)
            localArrayList.add(Integer
                    .valueOf((int) ((GroupKind) get(i)).getGroupId()));
        return localArrayList;
    }

    public boolean isContainGroup(int id) {
       if(getById(id) == null){
           return  false;  
       }else{
           return true;
       }
    }

    public GroupList searchGroupById(ArrayList paramArrayList) {
        GroupList localGroupList = new GroupList();
        GroupKind localGroupKind;
        if (paramArrayList != null) {
            for (int i = 0;; i++) {
                if (i >= paramArrayList.size())
                    break;
                localGroupKind = getById(((Integer) paramArrayList.get(i))
                        .intValue());
                if (localGroupKind == null)
                    continue;
                localGroupList.add(localGroupKind);
            }
        }
        return localGroupList;
    }

    /**
     * Drops the leading special groups only when they appear first and in this order. Returns null
     * for an empty list.
     */
    public GroupList toNormalList() {
        GroupList localGroupList = null;
        if (!isEmpty()) {
            localGroupList = new GroupList();
            localGroupList.addAll(this);
            if (((GroupKind) localGroupList.get(0)).getName().equals("常用联系人"))
                localGroupList.remove(0);
            if ((localGroupList.size() > 0)
                    && (((GroupKind) localGroupList.get(0)).getName().equals("全部")))
                localGroupList.remove(0);
        }
        return localGroupList;
    }

    /**
     * Also drops an ungrouped entry when it is first after toNormalList.
     */
    public GroupList toPureList() {
        GroupList localGroupList = this.toNormalList();
        if ((localGroupList != null)
                && (!localGroupList.isEmpty())
                && (((GroupKind) localGroupList.get(0)).getName().equals("未分组")))
            localGroupList.remove(0);
        return localGroupList;
    }
}
