/*
 * Singleton cache of the group list, loaded from ContactAccessor and registered with
 * GroupsObserver. Each edit goes through GroupList, which updates both the list and the accessor,
 * and then calls notifyListener. getDataList and getGroupList hand out the live list rather than a
 * copy.
 */
package com.chinamobile.contacts.im.contacts.data;

import android.content.Context;
import android.os.SystemClock;

import com.raldara.ms.ui.BjApplication;
import com.chinamobile.contacts.im.contacts.model.GroupKind;
import com.chinamobile.contacts.im.observer.BaseContentObserver;
import com.chinamobile.contacts.im.observer.GroupsObserver;
import com.chinamobile.contacts.im.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupsCache extends CacheLoader implements BaseContentObserver.OnContentChangeListener {
    private static final boolean DEBUG = true;
    private static final String TAG = GroupsCache.class.getSimpleName();
    private static GroupsCache mGroupsCache;
    private final GroupList mGroupListCache = new GroupList();

    /**
     * The constructor calls refresh, so loading is requested before init registers the observer.
     */
    private GroupsCache(Context context)
    {
        mContext = context;
        refresh();
    }

    public static GroupsCache getInstance()
    {
        if(mGroupsCache == null)
            init(BjApplication.getAppContext());
        return mGroupsCache;
    }

    public static void init(Context context)
    {
        if(mGroupsCache == null)
        {
            mGroupsCache = new GroupsCache(context);
            GroupsObserver groupsobserver = GroupsObserver.getObserver();
            if(groupsobserver == null)
                throw new NullPointerException("Are you init Groups Observer in App ?");
            registerObserver(groupsobserver, mGroupsCache);
        }
    }

    /**
     * The ids join the target group if it is found, and leave the group with id -1 if that group
     * is present. Neither lookup takes a lock.
     */
    public void addContactsIntoGroup(Integer integer, List list)
    {
        GroupKind groupkind = mGroupListCache.getById(integer.intValue());
        if(groupkind != null)
            groupkind.addIds(list);
        GroupKind groupkind1 = mGroupListCache.getById(-1);
        if(groupkind1 != null)
            groupkind1.removeIds(list);
        notifyListener(DEBUG);
    }

    public void cacheData()
    {
        LogUtils.e(TAG, "start refresh groups cache data!");
        long l = SystemClock.uptimeMillis();
        // The accessor call runs outside the lock; only the swap and the cache rebuild hold it.
        GroupList grouplist = ContactAccessor.getInstance().getGroupList(DEBUG);
        synchronized (mGroupListCache)
        {
            mGroupListCache.clear();
            mGroupListCache.addAll(grouplist);
            mGroupListCache.createCache();
        }
        l = SystemClock.uptimeMillis() - l;
        LogUtils.e(TAG, (new StringBuilder("groups cache size:")).append(mGroupListCache.size()).toString());
        LogUtils.e(TAG, (new StringBuilder("load groups cache data:")).append(l).append(" ms").toString());
    }

    /**
     * Clears without taking the list's monitor.
     */
    public void clearCache()
    {
        mGroupListCache.clear();
    }

    public int createNewGroup(String name)
    {
        int groupId = mGroupListCache.createNewGroup(name);
        notifyListener(DEBUG);
        return groupId;
    }

    /**
     * Throws NullPointerException when no group has groupId.
     */
    public void deleteContactsFromGroup(int groupId, List contactRawIds)
    {
        GroupKind group = mGroupListCache.getById(groupId);
        group.removeIds(contactRawIds);
        notifyListener(DEBUG);
    }

    public void deleteGroup(int groupId)
    {
        mGroupListCache.deleteGroup(groupId);
        notifyListener(DEBUG);
    }

    public void editGroup(int groupId, String name)
    {
        mGroupListCache.editGroup(groupId, name);
        notifyListener(DEBUG);
    }

    /**
     * Returns the live list, not a copy, so changes made by callers reach the cache.
     */
    public ArrayList getDataList()
    {
        return mGroupListCache;
    }

    public GroupList getGroupList()
    {
        return mGroupListCache;
    }

}
