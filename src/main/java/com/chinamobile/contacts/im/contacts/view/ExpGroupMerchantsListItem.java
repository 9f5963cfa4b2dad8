/*
 * Renders a group header in the merchant list: a title picked by mode from data in BjApplication,
 * using positions held in static fields of MerchantsListActivity, and an arrow that reflects
 * whether the group is expanded. bind relies on onFinishInflate having found the views.
 */
package com.chinamobile.contacts.im.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.ServiceInfo;
import com.raldara.ms.ui.entity.TradeCategory;
import com.raldara.ms.ui.entity.TitledLink;
import com.chinamobile.contacts.im.contacts.MerchantsListActivity;

import java.util.List;

public class ExpGroupMerchantsListItem extends LinearLayout{
	private TextView nameTextView;
	private ExpandableListView mExpandableListView;
	private int groupPosition;
	private ImageView showChildIcon;
	private List hotSubCatInfoItemList;
	private List subTradeItemList;
	private int mode;
	
	public ExpGroupMerchantsListItem(Context context) {
		super(context);
	}

	public ExpGroupMerchantsListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void bind(int _position, int mode,ExpandableListView expandableListView) {
	     mExpandableListView = expandableListView;
	     this.mode = mode;
	     groupPosition = _position;
	     
	     displayData();
	     displayIcon();
	}
	
	private void displayData(){
		// Mode 3 shows a fixed search-result title. Modes 0 and 2 read a single stored position,
		// so every group shows the same title, while mode 1 indexes by this groupPosition. Any
		// other mode leaves the text from the row's previous binding.
		if(mode == 3){
			nameTextView.setText("搜索结果");
		}else if (mode == 0){
			hotSubCatInfoItemList = BjApplication.hotSubCatInfo.children;
				nameTextView.setText(((ServiceInfo)hotSubCatInfoItemList.get(MerchantsListActivity.hotsubcat_position)).phone);
		}else if(mode == 2){
			subTradeItemList = (((TradeCategory)BjApplication.tradeInfo.options.get(MerchantsListActivity.trade_position)).items);
				nameTextView.setText(((TitledLink)subTradeItemList.get(MerchantsListActivity.subtrade_position)).url);
		}else if(mode == 1){
			subTradeItemList = (((TradeCategory)BjApplication.tradeInfo.options.get(MerchantsListActivity.trade_position)).items);
				nameTextView.setText(((TitledLink)subTradeItemList.get(groupPosition)).url);
		}
		
	}
	
	private void displayIcon(){
		showChildIcon.setBackgroundResource(R.drawable.exp_contact_list_item_normal);
		// groupPosition must match the position in the list this view belongs to, or the arrow
		// shows the wrong state.
		if(mExpandableListView.isGroupExpanded(groupPosition)){
			showChildIcon.setBackgroundResource(R.drawable.exp_contact_list_item_down);
		}else{
			showChildIcon.setBackgroundResource(R.drawable.exp_contact_list_item_normal);
		}
	}
	
	@Override
	protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
	}
	
	private void initView() {
		nameTextView = (TextView) findViewById(R.id.group_name);
        showChildIcon = (ImageView)findViewById(R.id.show_child_icon);
	}
	
}
