/*
 * Handles a pick in the action bar's drop-down navigation. Index 0 or 1 is stored in the static
 * SelectContactListFragment.instanceCount. The drop-down title is then taken from searchHits at
 * that index, and the host, which must be a ContactsListActivity for the cast, switches tabs. Any
 * other index leaves instanceCount as it was, so the previous title and tab are applied again.
 */
package com.raldara.ms.ui.openshare.view;

import com.chinamobile.contacts.im.contacts.ContactsListActivity;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBarPopNavi;

final class NaviItemClickListener implements IcloudActionBarPopNavi.OnPopNaviItemClickListener {
    final SelectContactListFragment fragment;

    NaviItemClickListener(SelectContactListFragment selectContactListFragment) {
        fragment = selectContactListFragment;
    }

    @Override
    public void OnPopNaviClick(int selectedIndex) {
        switch (selectedIndex) {
            case 0:
                SelectContactListFragment.instanceCount = 0;
                break;

            case 1:
                SelectContactListFragment.instanceCount = 1;
                break;

            default:
                break;
        }

        fragment.actionBar.setNavigationDropDownTitle((CharSequence) fragment.searchHits.get(SelectContactListFragment.instanceCount));
        ((ContactsListActivity) fragment.getActivity()).changeTabFragment(SelectContactListFragment.instanceCount);
    }
}
