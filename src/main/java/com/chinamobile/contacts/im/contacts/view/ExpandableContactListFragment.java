/*
 * Shows an expandable, checkable contact list grouped by contact group and keeps it in step with
 * the contact and group caches. While the fragment is resumed it listens to both caches. Each
 * update queues a refresh of the list view on a single background thread, so refreshes run one at
 * a time in arrival order. A child click toggles that row's check box. Selection events from the
 * view become a selected count and a select-button state on the hosting selection activity.
 */
package com.chinamobile.contacts.im.contacts.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.contacts.ContactSelectionActivity;
import com.chinamobile.contacts.im.contacts.data.CacheLoader;
import com.chinamobile.contacts.im.contacts.data.ContactsCache;
import com.chinamobile.contacts.im.contacts.data.GroupsCache;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 包含扩展列表ExpandableContactListView的Fragment
 */
public class ExpandableContactListFragment extends Fragment
		implements ExpandableListView.OnChildClickListener, CacheLoader.OnCacheUpdatedListener,
		ContactListView.ContactItemEventListener {

	private static final String TAG = "ExpandableContactListFragment";
	ExpandableContactListView mExpandableContactListView;
	private View mView;
	private ArrayList mGroupIds;
	/**
	 * There is a single worker thread: refreshData does its cache lookups here and posts the
	 * finished lists back to the UI thread itself.
	 */
	private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

	public ExpandableContactListView getExpandableContactListView() {
		return mExpandableContactListView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCacheUpdated(Object cache, boolean showProgress) {
		// Both caches report here. The payload is cast to ArrayList and passed on, but the refresh
		// reads the caches directly and ignores both the list and the flag.
		onCacheUpdated((ArrayList) cache, showProgress);
	}

	public void onCacheUpdated(ArrayList contactList, boolean changed) {
		mExecutorService.execute(new Runnable() {

			@Override
			public void run() {
				mExpandableContactListView.refreshData();
			}
		});

	}

	/**
	 * Assumes every child row is an ExpChildContactListItem. Returning false leaves the click
	 * unconsumed.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		((ExpChildContactListItem) v).clickCheckBox();
		return false;
	}

	@Override
	public void onContactItemClick(SimpleContact contact, int position, boolean isScrolling, View v) {
	}

	@Override
	public boolean onContactItemLongClick(SimpleContact contact, int position, boolean isScrolling, View v) {
		return false;
	}

	@Override
	public void onContactItemSelected(int contactId, SparseBooleanArray seletced, View actionView) {
		refreshSelectionState();
	}

	@Override
	public void onContactsMassSelection(SparseBooleanArray selectionStates) {
		refreshSelectionState();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.exp_contact_list_view_fragment, container, false);
		mExpandableContactListView = (ExpandableContactListView) mView.findViewById(R.id.exp_contact_list_view);
		mExpandableContactListView.getExpandableListView().setOnChildClickListener(this);
		// The group filter is handed over only here, so setDisplayGroupIds must be called before
		// the view is created; a later call changes just the fragment's field.
		mExpandableContactListView.setDisplayGroupIds(mGroupIds);
		mExpandableContactListView.setItemEventListener(this);
		return mView;
	}

	@Override
	public void onPause() {
		// Unregisters from both caches and stops their loading. onResume reverses this, so
		// refreshes are only queued while the fragment is resumed.
		ContactsCache.getInstance().removeOnCacheUpdatedListener(this);
		GroupsCache.getInstance().removeOnCacheUpdatedListener(this);
		GroupsCache.getInstance().stopLoading();
		ContactsCache.getInstance().stopLoading();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		ContactsCache.getInstance().addOnCacheUpdatedListener(this);
		ContactsCache.getInstance().startLoading();
		GroupsCache.getInstance().addOnCacheUpdatedListener(this);
		GroupsCache.getInstance().startLoading();
	}

	/**
	 * Does nothing unless the hosting activity is a ContactSelectionActivity.
	 */
	public void refreshSelectionState() {
		// 更新联系人数量显示及选择按钮状态
		if (getActivity() instanceof ContactSelectionActivity) {
			ContactSelectionActivity activity = (ContactSelectionActivity) getActivity();
			int count = mExpandableContactListView.getSelectionStates().size();
			activity.updateContactCount(count);
			// The select button is turned off only when every cached contact is selected. With 10
			// contacts and 10 selected keys it gets false; with 9 selected keys it gets true.
			if (mExpandableContactListView.getSelectionStates().size() == mExpandableContactListView.getContactList()
					.size()) {
				activity.setSelectBtnState(false);
			} else {
				activity.setSelectBtnState(true);
			}
		}

	}

	public void setDisplayGroupIds(ArrayList mIncludeIds) {
		this.mGroupIds = mIncludeIds;
	}
}
