/*
 * Holds GroupKind entries and, while holding the list's own monitor, mirrors create, rename and
 * delete to ContactAccessor. getById checks a cached position before trusting it. toNormalList and
 * toPureList return copies with leading fixed-name groups removed.
 */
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
    /**
     * Group id, cast to int, to list position as of the last createCache.
     */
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
                    Integer.valueOf((int) get(i).getGroupId()),
                    Integer.valueOf(i));

    }

    /**
     * The accessor supplies the id before the group is added. The new entry is not in the cache,
     * so the size check sends getById to a scan.
     */
    protected int createNewGroup(String name) {
        int groupId = 0;
        synchronized (this) {
            GroupKind group = new GroupKind();
            group.setName(name);
           groupId = this.mAccessor.createNewGroup(name);
            group.setGroupId(groupId);
            add(group);
        }
        return groupId;
    }

    /**
     * The accessor delete runs even when no group in the list has that id.
     */
    protected void deleteGroup(int id) {
        synchronized (this) {
            GroupKind group = getById(id);
            remove(group);
             mAccessor.deleteGroup(id);
        }

    }

    /**
     * The id must be in the list; a missing group throws before the accessor is called.
     */
    protected void editGroup(int id, String name) {
        synchronized (this) {
            GroupKind group = getById(id);
            group.setName(name);
             mAccessor.editGroupName(id, name);
        }
    }

    /**
     * Example: ids 10, 20 and 30 are cached at 0, 1 and 2. Remove 10 and add 40, and the sizes
     * match again, but position 1 now holds 30. getById(20) then fails matchesCache and scans.
     */
    public GroupKind getById(int id) {
        if ((mIdPositionCache == null ) ||
         ( mIdPositionCache.isEmpty() )||
               ( mIdPositionCache.size() != size()) || !matchesCache(id) ) {
            Iterator it = iterator();
             GroupKind group;   
            while (true) {
                if (!it.hasNext())
                    return null;
                group = (GroupKind) it.next();
                if (group.getGroupId() == id)
                    break;
            }
            return group;
        }
       return getByIdFast(id);
    }

    private boolean matchesCache(int id) {
        GroupKind group = getByIdFast(id);
        return (group != null) && (group.getGroupId() == id);
    }

    /**
     * Returns the entry at the cached position without checking its id; null when the id is
     * unknown or the position is past the end.
     */
    public GroupKind getByIdFast(int id) {
        GroupKind group = null;
        Integer position = (Integer) mIdPositionCache .get(Integer.valueOf(id));
        if ((position == null) || (position.intValue() >= size())) {
            return group;
        }
        try {
            group = get(position.intValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return group;
    }

    public ArrayList getGroupIdList() {
        ArrayList groupIds = new ArrayList();
        for (int i = 0; i < size(); i++)
            groupIds.add(Integer
                    .valueOf((int) get(i).getGroupId()));
        return groupIds;
    }

    public boolean isContainGroup(int id) {
       if(getById(id) == null){
           return  false;  
       }else{
           return true;
       }
    }

    /**
     * The result keeps input order, skips unknown ids and has no cache of its own.
     */
    public GroupList searchGroupById(ArrayList groupIds) {
        GroupList result = new GroupList();
        GroupKind group;
        if (groupIds != null) {
            for (int i = 0;; i++) {
                if (i >= groupIds.size())
                    break;
                group = getById(((Integer) groupIds.get(i))
                        .intValue());
                if (group == null)
                    continue;
                result.add(group);
            }
        }
        return result;
    }

    /**
     * Returns null, not an empty list, when this list is empty. Each fixed name is tested only
     * against the current first entry, in this order, so a matching group further down stays.
     */
    public GroupList toNormalList() {
        GroupList result = null;
        if (!isEmpty()) {
            result = new GroupList();
            result.addAll(this);
            if (result.get(0).getName().equals("常用联系人"))
                result.remove(0);
            if ((result.size() > 0)
                    && (result.get(0).getName().equals("全部")))
                result.remove(0);
        }
        return result;
    }

    /**
     * Also drops a third fixed name if it now leads; a null from toNormalList passes through.
     */
    public GroupList toPureList() {
        GroupList result = this.toNormalList();
        if ((result != null)
                && (!result.isEmpty())
                && (result.get(0).getName().equals("未分组")))
            result.remove(0);
        return result;
    }
}
