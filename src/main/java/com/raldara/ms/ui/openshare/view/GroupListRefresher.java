/*
 * Runnable that reloads groupList from GroupsCache, puts searchText back into the search bar and
 * moves the cursor to its end. searchText must be non-null for the length call.
 */
package com.raldara.ms.ui.openshare.view;

import com.chinamobile.contacts.im.contacts.data.GroupsCache;

/**
 * 刷新分组列表并恢复搜索栏文字
 */
final class GroupListRefresher implements Runnable {
    final SelectContactListFragment fragment;

    GroupListRefresher(SelectContactListFragment selectContactListFragment) {
        fragment = selectContactListFragment;
    }

    @Override
    public void run() {
        fragment.groupList = GroupsCache.getInstance().getGroupList();
        fragment.searchBar.setText(fragment.searchText);
        fragment.searchBar.setSelection(fragment.searchText.length());
    }
}
