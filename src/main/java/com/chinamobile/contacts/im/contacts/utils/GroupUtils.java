/*
 * Static helpers for contact groups: set-difference filters over contact ids and group ids, a
 * title mapper that decides which groups are shown, and launchers for the message compose screen.
 * When the caller passes no GroupList, the filters read current data through the ContactAccessor
 * singleton. filterName is the single rule behind isDisplayGroup.
 */
package com.chinamobile.contacts.im.contacts.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chinamobile.contacts.im.contacts.ContactSelectionActivity;
import com.chinamobile.contacts.im.contacts.data.ContactAccessor;
import com.chinamobile.contacts.im.contacts.data.GroupList;
import com.chinamobile.contacts.im.contacts.model.GroupKind;
import com.chinamobile.contacts.im.mms2.ui.CreateMmsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupUtils {
    private static String TAG = GroupUtils.class.getSimpleName();

    private static void editGroup(String oldTitle, String newTitle) {
        // Looks the group up by its old title. A result of -1 means there is no such group, and
        // nothing is renamed. The id is narrowed to int for editGroupName.
        long groupid = ContactAccessor.getInstance().isExistGroup(oldTitle);
        if (groupid != -1) {
            ContactAccessor.getInstance().editGroupName((int) groupid, newTitle);
        }
    }

    /**
     * 返回不在给定列表中的联系人ID
     * 
     * @param contacts
     */
    public static ArrayList filterContactIds(List contacts) {
        ArrayList filteredContacts = new ArrayList();
        // Ids to exclude go into a map keyed by id, so each lookup below takes constant time.
        // Elements must be Integer, or the loop's cast throws ClassCastException.
        Map tempHash = new HashMap();

        for (Integer id : (List<Integer>) contacts) {
            tempHash.put(id, id);
        }

        // Each raw contact id not in the given list is kept, in ContactAccessor's order. An empty
        // input list therefore returns all raw contact ids.
        List contactList = ContactAccessor.getInstance().getRawContactIds();
        for (int i = 0; i < contactList.size(); i++) {
            int contactId = (Integer) contactList.get(i);
            if (!tempHash.containsKey(contactId)) {
                filteredContacts.add(contactId);
            }
        }

        return filteredContacts;
    }

    /**
     * 比对群组删除
     */
    public static ArrayList filterDeletedGroupIds(ArrayList deletedIds, int contactId,
            GroupList groupList) {
        ArrayList contactIds = null;
        // With no GroupList given, the contact's groups are fetched by contactId.
        if (groupList == null) {
            groupList = ContactAccessor.getInstance().getContactInGroups(contactId);
        }
        contactIds = groupList.getGroupIdList();

        // Entries whose int value matches an id in deletedIds are removed from the list that
        // getGroupIdList returned. That same list is changed in place and returned.
        for (int i = 0; i < deletedIds.size(); i++) {
            for (int j = 0; j < contactIds.size(); j++) {
                if (((Integer) deletedIds.get(i)).intValue() == ((Integer) contactIds.get(j)).intValue()) {
                    contactIds.remove(j);
                }
            }
        }
        return contactIds;
    }

    /**
     * 去掉联系人已所在的群组
     */
    public static ArrayList filterDuplicateGroupIds(List groups, int contactId, GroupList groupList) {
        if (groupList == null) {
            groupList = ContactAccessor.getInstance().getContactInGroups(contactId);
        }

        // Removes from the caller's own groups list each id the contact already belongs to; i--
        // keeps the index on the element that shifted into the removed slot. Example: groups
        // [3,5,7] with the contact in group 5 removes 5 at i=1 and steps back to 0, so the next
        // pass checks 7 at i=1.
        for (int i = 0; i < groups.size(); i++) {
            if (groupList.isContainGroup((Integer) groups.get(i))) {
                groups.remove(i);
                i--;
            }
        }
        // The result is a new ArrayList, but the groups argument has already been changed by the
        // loop above.
        ArrayList group = new ArrayList();
        group.addAll(groups);
        return group;
    }

    /**
     * 筛选掉sourceList中已有的群组
     * 
     * @param targetList
     * @param sourceList
     * @return
     */
    public static GroupList filterGroupIds(GroupList targetList, GroupList sourceList) {
        // 将要过滤掉的群组存入hashmap
        HashMap groupHash = new HashMap();
        // Source ids are keyed as int, so target and source group ids are compared after being
        // narrowed from long to int.
        for (int i = 0; i < sourceList.size(); i++) {
            groupHash.put((int) sourceList.get(i).getGroupId(), sourceList.get(i));
        }

        // 目标List
        GroupList lastList = new GroupList();
        // Neither input list is changed, and the kept target entries stay in their original order.
        for (int i = 0; i < targetList.size(); i++) {
            if (!groupHash.containsKey((int) targetList.get(i).getGroupId())) {
                lastList.add(targetList.get(i));
            }
        }

        return lastList;
    }

    /**
     * Known default titles are matched exactly, ignoring case, and replaced with fixed display
     * titles. Titles caught by the later checks become empty, which marks them hidden, and any
     * other title is returned unchanged. Exact matches come first, so "friends" gets its display
     * title while "Favorite Friends" falls through to the favorite check and becomes empty. Null
     * or empty input returns an empty string.
     */
    public static String filterName(String groupTitle) {
        if (TextUtils.isEmpty(groupTitle)) {
            groupTitle = "";
        } else if (groupTitle.equalsIgnoreCase("Friends")) {
                groupTitle = "\u597d\u53cb";
        } else if (groupTitle.equalsIgnoreCase("Family")) {
                groupTitle = "\u5bb6\u4eba";
        } else if (groupTitle.equalsIgnoreCase("Contacts")) {
                groupTitle = "\u8054\u7cfb\u4eba";
        } else if (groupTitle.equalsIgnoreCase("Coworkers")) {
                groupTitle = "\u540c\u4e8b";
        } else if (groupTitle.equalsIgnoreCase("ICE")) {
                groupTitle = "ICE-\u7d27\u6025\u8054\u7cfb\u4eba";
        } else if (groupTitle.equalsIgnoreCase("Starred in Android")) {
                groupTitle = "";
        } else if (groupTitle.toLowerCase().contains("system")) {
                groupTitle = "";
        } else if (groupTitle.toLowerCase().contains("favorite")) {
                groupTitle = "";
        } else if (groupTitle.contains("\u9ed1\u540d\u5355")) {
                groupTitle = "";
        } else if (groupTitle.toUpperCase().contains("FREQUENT")) {
                groupTitle = "";
        } else if (groupTitle.toUpperCase().contains("VIP")) {
                groupTitle = "";
        } else if (groupTitle.length() == 0) {
                groupTitle = "";
        }
        return groupTitle;
    }

    /**
     * 判断是否是需要显示的群组
     * 
     * @param name
     * @return
     */
    public static boolean isDisplayGroup(String name) {
        // True when filterName keeps a non-empty title, so every title that filterName blanks is
        // treated as hidden.
        return !TextUtils.isEmpty(GroupUtils.filterName(name));
    }

    /**
     * 群发短信
     * 
     * @param context
     * @param selList
     */
    public static void startComposeMessageActivity(Context context, List selList, String smsBody) {
        Intent intent = CreateMmsActivity.createNewIntent(context, null, 0);
        // Sends the selected raw contact ids as an integer list extra. selList must be an
        // ArrayList, or the cast throws ClassCastException.
        intent.putIntegerArrayListExtra(ContactSelectionActivity.RAW_CONTACT_ID_LIST_KEY,
                (ArrayList) selList);
        intent.putExtra("sms_body", smsBody);
        context.startActivity(intent);
    }

    /**
     * 号码行条目群发短信
     * 
     * @param context
     * @param numberList
     * @param smsBody
     */
    public static void startComposeMessageActivity(Context context, Set numberList, String smsBody) {
        Intent intent = CreateMmsActivity.createNewIntent(context, null, -1);
        String[] strs = new String[numberList.size()];
        // Numbers are passed as a String array under group_numbers. A non-String element makes
        // toArray throw ArrayStoreException.
        String[] selContactsList = (String[]) numberList.toArray(strs);
        intent.putExtra("group_numbers", selContactsList);
        intent.putExtra("sms_body", smsBody);
        context.startActivity(intent);
    }

    /**
     * 创建彩信
     * 
     * @param context
     * @param title
     * @param smsBody
     */
    public static void startCreatMmsActivity(Context context, String title, String smsBody) {
        // A null title is replaced with a fixed default before the title and sms_body extras are
        // added.
        if (title == null) {
            title = "\u964c\u751f\u4eba";
        }
        Intent intent = CreateMmsActivity.createNewIntent(context, null, -1).putExtra("sms_body",
                smsBody).putExtra("title", title);
        context.startActivity(intent);
    }
}
