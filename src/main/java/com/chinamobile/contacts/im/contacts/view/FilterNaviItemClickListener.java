/*
 * Handles a pick in the contacts filter drop-down. Index 0 or 1 is stored in the static
 * ContactListFragment.mContactFilterIndex, the drop-down title is set to the matching
 * fragment.mList entry, and the host, which must be a ContactsListActivity, switches tab. Any
 * other index keeps the earlier filter index, so title and tab are set from it again.
 */
package com.chinamobile.contacts.im.contacts.view;

import com.chinamobile.contacts.im.contacts.ContactsListActivity;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBarPopNavi;

final class FilterNaviItemClickListener implements IcloudActionBarPopNavi.OnPopNaviItemClickListener {
     ContactListFragment fragment;
     FilterNaviItemClickListener(ContactListFragment contactListFragment) {
        fragment = contactListFragment;
    }
     @Override
     public void OnPopNaviClick(int index) {
         switch (index) {
         case 0:
             ContactListFragment.mContactFilterIndex = 0;
             break;
         case 1:
             ContactListFragment.mContactFilterIndex = 1;
             break;
         }
         fragment.mActionBar.setNavigationDropDownTitle(fragment.mList.get(ContactListFragment.mContactFilterIndex));
        ((ContactsListActivity) fragment.getActivity()).changeTabFragment(ContactListFragment.mContactFilterIndex);
     }
}
