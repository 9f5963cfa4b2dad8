/*
 * Feeds a two-level list of contact groups and their members. setDataList supplies a GroupList for
 * the headers and a parallel List whose entry at each group index is that group's ContactList,
 * then refreshes the view; before that every count is zero. Group and child views are inflated
 * only when no recycled view is given and are rebound on each call, with binding errors printed
 * rather than thrown. Ids are plain positions and hasStableIds reports false, so the widget does
 * not treat them as stable across data changes.
 */
package com.chinamobile.contacts.im.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.contacts.data.ContactList;
import com.chinamobile.contacts.im.contacts.data.GroupList;
import com.chinamobile.contacts.im.contacts.model.GroupKind;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.contacts.view.ExpChildContactListItem;
import com.chinamobile.contacts.im.contacts.view.ExpGroupContactListItem;
import com.chinamobile.contacts.im.contacts.view.ExpandableContactListView;

import java.util.List;

public class ExpandableContactListAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private ExpandableContactListView mExpContactsView;
	private GroupList mGroupList;
	/**
	 * Entry i must be a ContactList holding the members of group i in mGroupList. Because the List
	 * is raw, the cast happens on each read.
	 */
	private List mChildList;
    private final LayoutInflater mFactory;
    
	public ExpandableContactListAdapter(Context mContext, ExpandableContactListView mExpContactsView) {
		super();
		this.mContext = mContext;
		this.mExpContactsView = mExpContactsView;
		mFactory = LayoutInflater.from(mContext);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object child = null;
		if(mChildList != null)
			child = ((ContactList)mChildList.get(groupPosition)).get(childPosition);
		return child;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups because each is only the position within its group.
		// hasStableIds returns false, so they are not treated as stable.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		 if (convertView == null) {
	            convertView = newChildView(parent, childPosition);
		 }
	     bindChildView(convertView,groupPosition,childPosition);
	     return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		if(mChildList != null)
			count = ((ContactList)mChildList.get(groupPosition)).size();
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		Object group = null;
		if(mGroupList != null)
			group = mGroupList.get(groupPosition);
		return group;
	}

	@Override
	public int getGroupCount() {
		int groupCount = 0;
		if(mGroupList != null)
			groupCount = mGroupList.size();
		return groupCount;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		 if (convertView == null) {
	            convertView = newGroupView(parent, groupPosition);
		 }
	     bindGroupView(convertView,groupPosition);
	     return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
     * 绑定子视图
     * @param view 视图
     * @param groupPosition
     * @param childPosition
     */
    private void bindChildView(View view, int groupPosition, int childPosition) {
    	ExpChildContactListItem cListItem = null;
    	// Any failure, such as a view that is not an ExpChildContactListItem or lists that are out
    	// of step, is printed, and the row is left as it was.
    	try {
    		cListItem = (ExpChildContactListItem)view;
    		cListItem.bind(
    				((ContactList)mChildList.get(groupPosition)).get(childPosition),
    				(int)(mGroupList.get(groupPosition).getGroupId()),
    				childPosition, 
    				mExpContactsView);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 绑定父视图
     * @param view 视图
     * @param groupPosition
     */
    private void bindGroupView(View view, int groupPosition) {
        ExpGroupContactListItem gListItem = null;
        // As with child rows, a wrong view type or a bad index is printed and the header is left
        // unchanged.
        try {
        	gListItem = (ExpGroupContactListItem)view;
            gListItem.bind(
            		mGroupList.get(groupPosition),
            		groupPosition, 
            		mExpContactsView);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 创建子View
     * @param parent 父级视图
     * @param childPosition
     */
    private View newChildView(ViewGroup parent, int childPosition) {
        return mFactory.inflate(R.layout.exp_child_contact_list_item, parent, false);
    }
    
    /**
     * 创建父View
     * @param parent 父级视图
     * @param groupPosition
     */
    private View newGroupView(ViewGroup parent, int groupPosition) {
        return mFactory.inflate(R.layout.exp_group_contact_list_item, parent, false);
    }
    
    /**
     * 数据初始化
     * @param mGroupList 分组信息
     * @param mChildList 组员信息
     */
    public void setDataList(GroupList mGroupList,List mChildList) {
    	// Both lists are replaced before the single refresh, so counts and lookups see matching
    	// data.
    	this.mGroupList=mGroupList;
    	this.mChildList=mChildList;
    	notifyDataSetChanged();
	}
}
