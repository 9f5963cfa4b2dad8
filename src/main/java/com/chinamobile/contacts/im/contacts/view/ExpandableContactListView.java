/*
 * Holds an expandable list whose groups are contact groups and whose children are the cached
 * contacts in each group. It also keeps the set of selected contacts, keyed by raw contact ID.
 * refreshData runs off the UI thread for the owning fragment: it builds parallel group and child
 * lists from the group and contact caches and posts them to the adapter. The select-all, inverse,
 * none and per-group methods edit the selection map and report the same map object to the item
 * event listener, which the fragment uses to update the activity's counters.
 */
package com.chinamobile.contacts.im.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.contacts.ContactSelectionActivity;
import com.chinamobile.contacts.im.contacts.adapter.ExpandableContactListAdapter;
import com.chinamobile.contacts.im.contacts.data.ContactList;
import com.chinamobile.contacts.im.contacts.data.ContactsCache;
import com.chinamobile.contacts.im.contacts.data.GroupList;
import com.chinamobile.contacts.im.contacts.data.GroupsCache;
import com.chinamobile.contacts.im.contacts.model.GroupKind;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpandableContactListView extends LinearLayout
		implements ContactSelectionActivity.OnSelectionViewChanged, ContactsMassSelection {

	private static final String TAG = "ExpandableContactListView";
	ExpandableContactListAdapter mAdapter;
	List mChildList;
	protected ContactListView.ContactItemEventListener mEventListener;
	private ExpandableListView mExpandableListView;
	private ArrayList mGroupIds;
	GroupList mGroupList;
	// List selected in expandablelist,but only group info,not check child
	private SparseBooleanArray mSelectionGroupId = new SparseBooleanArray();
	/**
	 * Holds the selected contacts, keyed by raw ID cast to int. The presence of a key, not its
	 * value, is what selectInverse and the fragment's size-based count treat as selected.
	 */
	private SparseBooleanArray mSelectionContactRawId = new SparseBooleanArray();
	private Context context;

	public ExpandableContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflating into this makes the layout's children direct content. mExpandableListView and
		// mAdapter are only set later in onFinishInflate, which Android calls when this view
		// itself is inflated from XML.
		LayoutInflater.from(context).inflate(R.layout.exp_contact_list_view,
				this);

		initVar();
	}

	public ExpandableContactListView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.exp_contact_list_view,
				this);
		initVar();
	}

	private void clearSelectionStates() {
		// Clears only contact selections; group entries in mSelectionGroupId are kept.
		mSelectionContactRawId.clear();
	}

	private void initVar() {
	}

	private void notifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public ContactListView.ContactItemEventListener getContactItemEventListener() {
		return mEventListener;
	}

	public ContactList getContactList() {
		// Always reads the current cache, so loops and counts see the latest contact list rather
		// than the one last shown.
		return ContactsCache.getInstance().getContactList();
	}

	public ExpandableContactListAdapter getExpandableAdapter() {
		return mAdapter;
	}

	public ExpandableListView getExpandableListView() {
		return mExpandableListView;
	}

	public SparseBooleanArray getSelectionGroup() {
		return mSelectionGroupId;
	}

	@Override
	public SparseBooleanArray getSelectionStates() {
		return mSelectionContactRawId;
	}

	@Override
	public void initSelectionData(SparseBooleanArray selectionStates) {
		// 此处实现的功能是：清空当前存在的Key，用传入的selectionStates中存在的Key、Value对来填充。
		clearSelectionStates();
		for (int i = 0; i < selectionStates.size(); i++) {
			int rawId = selectionStates.keyAt(i);
			boolean value = selectionStates.get(rawId);
			getSelectionStates().put(rawId, value);
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Setting a null group indicator removes the default expand arrow from group rows.
		mExpandableListView = (ExpandableListView) findViewById(R.id.exp_list_view);
		mExpandableListView.setGroupIndicator(null);
		mAdapter = new ExpandableContactListAdapter(getContext(), this);
		mExpandableListView.setAdapter(mAdapter);
	}

	public void refreshData() {
		LogUtils.e(TAG, "refreshData");
		// Starts from the whole group cache converted by toNormalList. When a display filter is
		// set, the list is narrowed to the groups matching those IDs.
		mGroupList = GroupsCache.getInstance().getGroupList().toNormalList();
		mChildList = new ArrayList();
		if (mGroupIds != null) {
			mGroupList = mGroupList.searchGroupById(mGroupIds);
		}
		// One child entry is added per group, so both lists stay the same length and index i of
		// the child list belongs to group i.
		if (mGroupList != null && mGroupList.size() > 0) {
			for (int i = 0; i < mGroupList.size(); i++) {
				List rawIdList = mGroupList.get(i)
						.getContactRawIdList();
				ContactList searchContacts = getContactList()
						.searchContactByRawId(rawIdList);
				mChildList.add(searchContacts);
			}
		}
		LogUtils.e(TAG, "refreshData finished");
		// The adapter receives the lists built by this call, captured before posting.
		final GroupList groupList = mGroupList;
		final List childList = mChildList;
		// Posting to the list view runs the adapter update on the UI thread, because the fragment
		// calls this method from its worker thread.
		mExpandableListView.post(new Runnable() {

			@Override
			public void run() {
				mAdapter.setDataList(groupList, childList);
			}
		});

	}

	@Override
	public void selectAll() {
		// Marks every cached contact; keys already present are overwritten with true. The listener
		// receives the live map, not a copy.
		for (SimpleContact contact : (Iterable<SimpleContact>) getContactList()) {
			mSelectionContactRawId.put((int) contact.getRawId(), true);
		}
		if (mEventListener != null) {
			mEventListener.onContactsMassSelection(mSelectionContactRawId);
		}
		notifyDataSetChanged();
	}

	public void selectGroupChildren(int mGroupId) {
		GroupKind group = GroupsCache.getInstance().getGroupList()
				.getById(mGroupId);

		// For the group named SIM only a toast is shown; neither it nor its children are selected.
		if(group.getName().equals("SIM")){
			Toast.makeText(context, "不支持对SIM卡上的联系人进行此操作！", Toast.LENGTH_SHORT).show();
			mSelectionGroupId.delete(mGroupId);
			return;
		}
		List rawIdList = group.getContactRawIdList();
		ContactList childrenList = ContactsCache.getInstance().getContactList()
				.searchContactByRawId(rawIdList);

		// Adds each member contact as selected. Unlike selectAll, this neither refreshes the
		// adapter nor writes mSelectionGroupId.
		for (int i = 0; i < childrenList.size(); i++) {
			int rawId = (int) childrenList.get(i).getRawId();
			getSelectionStates().put(rawId, true);
		}
		
		if (mEventListener != null) {
			mEventListener.onContactsMassSelection(mSelectionContactRawId);
		}
	}

	@Override
	public void selectInverse() {
		for (SimpleContact contact : (Iterable<SimpleContact>) getContactList()) {
			// Toggles by key presence. For example, with contacts 1, 2 and 3 and keys {1=true,
			// 2=false}, keys 1 and 2 are deleted and 3 is added, leaving {3=true}.
			int position = mSelectionContactRawId.indexOfKey((int) contact
					.getRawId());
			// 存在关键字则移除，否则添加
			if (position >= 0) {
				mSelectionContactRawId.delete((int) contact.getRawId());
			} else {
				mSelectionContactRawId.put((int) contact.getRawId(), true);
			}
		}
		if (mEventListener != null) {
			mEventListener.onContactsMassSelection(mSelectionContactRawId);
		}
		notifyDataSetChanged();
	}

	@Override
	public void selectNone() {
		clearSelectionStates();
		if (mEventListener != null) {
			mEventListener.onContactsMassSelection(mSelectionContactRawId);
		}
		notifyDataSetChanged();
	}

	public void setDisplayGroupIds(ArrayList ids) {
		this.mGroupIds = ids;
	}

	public void setItemEventListener(ContactListView.ContactItemEventListener listener) {
		mEventListener = listener;
	}

	public void unselectGroupChildren(int mGroupId) {
		GroupKind group = GroupsCache.getInstance().getGroupList()
				.getById(mGroupId);

		List rawIdList = group.getContactRawIdList();
		ContactList childrenList = ContactsCache.getInstance().getContactList()
				.searchContactByRawId(rawIdList);
		
		// Deletes the key of every member contact, regardless of other groups it belongs to. The
		// adapter is not refreshed here.
		for (int i = 0; i < childrenList.size(); i++) {
			int rawId = (int) childrenList.get(i).getRawId();
			getSelectionStates().delete(rawId);
		}
		if (mEventListener != null) {
			mEventListener.onContactsMassSelection(mSelectionContactRawId);
		}
	}
}
