/*
 * Renders a group header in an expandable contact picker: the name cut to 10 characters, the
 * member count, an expand icon and a group checkbox. Selection state lives in
 * ExpandableContactListView. getSelectionGroup is keyed by group id for ticked groups, and
 * getSelectionStates is keyed by contact raw id. Ticking the box updates the group entry, selects
 * or unselects the group's contacts and refreshes the adapter. Tapping the row expands or
 * collapses the group in the ExpandableListView.
 */
package com.chinamobile.contacts.im.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.contacts.model.GroupKind;
import com.chinamobile.contacts.im.utils.DuplicateUtils;

import java.util.List;

public class ExpGroupContactListItem extends LinearLayout{
	
	ExpandableContactListView mExpContactsView;
	GroupKind mGroup;
	int position;
	private LinearLayout groupLayout;
	private TextView nameTextView;
	private TextView countTextView;
	private CheckBox checkBox;
	private ImageView showChildIcon;
	
	public ExpGroupContactListItem(Context context) {
		super(context);
	}

	public ExpGroupContactListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void bind(GroupKind group,int _position, ExpandableContactListView expContactsView) {
	     mExpContactsView = expContactsView;
	     mGroup = group;
	     position = _position;
	     
	     displayData();
	}
	
	/**
	 * checkSelectionState runs after displayCheckBox, so the box finally shows whether every
	 * member is selected, overriding the group-id flag set just before.
	 */
	private void displayData(){
		displayImage();
		displayName();
		displayCount();
		displayCheckBox();
		checkSelectionState();
		groupLayout.setOnClickListener(itemLayoutListener);
	}
	
	private void displayName(){
		nameTextView.setText(DuplicateUtils.formatEllipsisText(mGroup.getName(), 10));
		nameTextView.setSingleLine();
	}
	
	private void displayCount(){
		countTextView.setText("(" + mGroup.getCount() + "人)");
	}
	
	private void displayImage(){
		ExpandableListView expandableListView = mExpContactsView.getExpandableListView();
		showChildIcon.setBackgroundResource(R.drawable.exp_contact_list_item_normal);
		if(expandableListView.isGroupExpanded(position)){
			showChildIcon.setBackgroundResource(R.drawable.exp_contact_list_item_down);
		}else{
			showChildIcon.setBackgroundResource(R.drawable.exp_contact_list_item_normal);
		}
	}
	
	private void displayCheckBox(){
		
		checkBox.setOnClickListener(mCheckListener);
		// SparseBooleanArray.get returns false for an absent key, so a group that was never ticked
		// starts unchecked.
		boolean flag = mExpContactsView.getSelectionGroup().get((int)mGroup.getGroupId());
		checkBox.setChecked(flag);
	}
	
	private View.OnClickListener mCheckListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A CheckBox toggles before its click listener runs, so isChecked already holds the
			// new state.
			boolean checkFlag = ((CheckBox)v).isChecked();
			if(checkFlag){
				mExpContactsView.getSelectionGroup().put((int)mGroup.getGroupId(), checkFlag);
				mExpContactsView.selectGroupChildren((int)mGroup.getGroupId());
			}else{
				// The entry is deleted rather than set to false, so an unticked group leaves no
				// key behind.
				mExpContactsView.getSelectionGroup().delete((int)mGroup.getGroupId());
				mExpContactsView.unselectGroupChildren((int)mGroup.getGroupId());
			}
			mExpContactsView.getExpandableAdapter().notifyDataSetChanged();
		}
		
	};
	
	// 组内所有联系人都已选中时勾选，空组不勾选
	public void checkSelectionState(){
		boolean isChecked = false;
		SparseBooleanArray sArray = mExpContactsView.getSelectionStates();
		List<Integer> childList = mGroup.getContactRawIdList();
		// Example: members [5, 8] with only 5 selected; the first pass sets true, the second finds
		// 8 missing, sets false and stops.
		for(int i = 0; i < childList.size(); i++){
			if(!contians(sArray, childList.get(i))){
				isChecked = false;
				break;
			}
			isChecked = true;
		}
		checkBox.setChecked(isChecked);
	}
	
	/**
	 * Only the presence of a key counts, not the boolean stored under it; each call scans every
	 * selected key.
	 */
	private boolean contians(SparseBooleanArray sArray, Integer contactRawId){
		boolean flag = false;
		for(int i = 0; i < sArray.size(); i++){
			if(sArray.keyAt(i) == contactRawId){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * performClick toggles the box and runs mCheckListener exactly as a user tap does.
	 */
	public void clickCheckBox(){
		checkBox.performClick();
	}
	
	@Override
	protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
	}
	
	protected void initView() {
		groupLayout = (LinearLayout)findViewById(R.id.group_layout);
		nameTextView = (TextView) findViewById(R.id.group_name);
        countTextView = (TextView) findViewById(R.id.group_count);
        checkBox = (CheckBox)findViewById(R.id.group_check);
        showChildIcon = (ImageView)findViewById(R.id.show_child_icon);
        checkBox.setVisibility(View.VISIBLE);
	}
	
	private OnClickListener itemLayoutListener = new OnClickListener() {	
		@Override
		public void onClick(View v) {
			ExpandableListView expandableListView = mExpContactsView.getExpandableListView();
			if(expandableListView.isGroupExpanded(position)){
				expandableListView.collapseGroup(position);
			}else{
				try {
					// If expanding throws, the exception is printed and the group stays collapsed.
					expandableListView.expandGroup(position);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}				
		}
	};

}
