/*
 * Shows merchants grouped under category headers in an expandable list, with the grouping chosen
 * by Mode. Mode 0 shows one hot subcategory, 1 every item of the chosen trade, 2 one item of that
 * trade, and 3 a single search group. The constructor picks the header source from static activity
 * state, and each group's merchant list is looked up in map by the group's name, its title or the
 * fixed key searchKey. Expanding a group whose key is absent asks the registered listener to load
 * with request index 1, and the last child row asks for more with index 0. Mode should be set, and
 * the listener registered, before the list is shown or expanded.
 */
package com.chinamobile.contacts.im.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.ServiceInfo;
import com.raldara.ms.ui.entity.TradeCategory;
import com.raldara.ms.ui.entity.TitledLink;
import com.chinamobile.contacts.im.contacts.MerchantsListActivity;
import com.chinamobile.contacts.im.contacts.view.ExpChildMerchantsListItem;
import com.chinamobile.contacts.im.contacts.view.ExpGroupMerchantsListItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableMerchantsListAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private ExpandableListView mExpandableListView;
	/**
	 * changeDataSource stores the caller's map object itself, so clear() also empties that
	 * caller's map.
	 */
	private Map map = new HashMap();//values: list of merchants. keys: the subtradename used for group
	OnAdapterDataLoadListener mListener;
	
	/**
	 * These are static, so one value is shared by all instances; -1 lies outside any valid
	 * position.
	 */
	public static int showCallViewGroupPosition = -1;
	public static int showCallViewChildPosition = -1;
	public static boolean isChildClick=true;
	public static boolean isScrolling = false;
	
	 //构造函数
	 public ExpandableMerchantsListAdapter(Context mContext, ExpandableListView expandableListView) {
			super();
			this.mContext = mContext;
			this.mExpandableListView = expandableListView;
			// typeString decides which header source is filled and the other stays null, so Mode
			// must match it: mode 0 needs hotsubcat, and modes 1 and 2 need trade.
			if(MerchantsListActivity.typeString.equals("hotsubcat")){
				hotSubCatInfoItemList = BjApplication.hotSubCats.children;
			}else if(MerchantsListActivity.typeString.equals("trade")){
				// The trade at trade_position in the global trade list supplies the sub-trade
				// items used as group headers.
				subTradeItemList = ((TradeCategory)(BjApplication.tradeList.options).get(MerchantsListActivity.trade_position)).items;
			}
		}
	 
	/**
	 * Modes 1 and 2 both read subTradeItemList; mode 2 shows only the entry at subtrade_position.
	 */
	private List hotSubCatInfoItemList,subTradeItemList;//目前数据显示模式： 0 = hot搜索。1 = 行业-> 二级cat -> 商家
	/**
	 * Starts at -1, which matches no mode, so until setMode is called every count is zero and
	 * getGroup returns null.
	 */
	public int Mode = -1;
	public int getMode() {
		return Mode;
	}
	public void setMode(int mode) {
		Mode = mode;
	}
	
	/**
	 * 改变数据源。
	 * 传入的 map 结构如下：
	 * {key:hotsubcatname,values:merchants}
	 * @param sourceData
	 */
	public void changeDataSource(Map sourceData) {
		this.map = sourceData;
		notifyDataSetChanged();
	}
	public void clear(){
		map.clear();
		notifyDataSetChanged();
	}
	/**
	 * Key of the most recently expanded group, set in onGroupExpanded.
	 */
	public String subtradeid = "";
	@Override
	public void onGroupExpanded(final int groupPosition) {
		Object tmpGroup = getGroup(groupPosition);
		if(tmpGroup!=null){
			if(getMode() == 0){
				ServiceInfo tmpHotSubCat = (ServiceInfo)tmpGroup;
				subtradeid = tmpHotSubCat.name;
			}else if(getMode() == 1){
				TitledLink tmpTradeItem = (TitledLink)tmpGroup;
				subtradeid = tmpTradeItem.title;
			}else if(getMode() == 2){
				TitledLink tmpTradeItem = (TitledLink)tmpGroup;
				subtradeid = tmpTradeItem.title;
			}else if(getMode() == 3){
				subtradeid = "searchKey";
			}
			// Only a key with no entry in map triggers a load; an entry holding an empty list
			// counts as loaded. Example: in mode 3, expanding group 0 sets subtradeid to searchKey
			// and requests index 1 unless that key is already present.
			if( ! map.containsKey(subtradeid) ) {
				mListener.onAdapterLoadMore(subtradeid, 1);
			}
			super.onGroupExpanded(groupPosition);
		}
	}
	 
	 @Override
	 public void onGroupCollapsed(int groupPosition) {
		 super.onGroupCollapsed(groupPosition);
	 }
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object tmpMerchants = null;
		// Returns null while the group's key has no list yet; mode 3 reads the searchKey list
		// without that check and expects it to exist.
		Object tmpGroup = getGroup(groupPosition);
		if(tmpGroup!=null){
			if(getMode() == 0){
				ServiceInfo tmpHotSubCat = (ServiceInfo)tmpGroup;
				if(map.containsKey(tmpHotSubCat.name)){
					List tmp = (List) map.get(tmpHotSubCat.name);
					tmpMerchants = tmp.get(childPosition);
				}
			}else if(getMode() == 1){
				TitledLink tmpTradeItem = (TitledLink)tmpGroup;
				if(map.containsKey(tmpTradeItem.title)){
					List tmp = (List) map.get(tmpTradeItem.title);
					tmpMerchants = tmp.get(childPosition);
				}
			}else if(getMode() == 2){
				TitledLink tmpTradeItem = (TitledLink)tmpGroup;
				if(map.containsKey(tmpTradeItem.title)){
					List tmp = (List) map.get(tmpTradeItem.title);
					tmpMerchants = tmp.get(childPosition);
				}
			}else if(getMode() == 3){
				List tmp = (List) map.get("searchKey");
				tmpMerchants = tmp.get(childPosition);
			}
		}
		return tmpMerchants;
			
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		 if (convertView == null) {
	            convertView = newChildView(parent, childPosition);
		 }
	     bindChildView(convertView,groupPosition,childPosition,isLastChild);
	     
	     return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int subTradeCount = 0;
		Object tmpGroup = getGroup(groupPosition);
		if(tmpGroup!=null){
			if(getMode() == 0){
				ServiceInfo tmpHotSubCat = (ServiceInfo)tmpGroup;
				if(map.containsKey(tmpHotSubCat.name)){
					subTradeCount = ((List) map.get(tmpHotSubCat.name)).size();
				}
			}else if(getMode() == 1){
				TitledLink tmpTradeItem = (TitledLink)tmpGroup;
				if(map.containsKey(tmpTradeItem.title)){
					subTradeCount = ((List) map.get(tmpTradeItem.title)).size();
				}
			}else if(getMode() == 2){
				TitledLink tmpTradeItem = (TitledLink)tmpGroup;
				if(map.containsKey(tmpTradeItem.title)){
					subTradeCount = ((List) map.get(tmpTradeItem.title)).size();
				}
			}else if(getMode() == 3){
				// In mode 3 any nonempty map is read through searchKey, so the map must hold that
				// key whenever it is nonempty.
				subTradeCount = map.size()>0 ? ((List) map.get("searchKey")).size() : 0;
			}
		}
		return subTradeCount;
	}

	@Override
	public Object getGroup(int groupPosition) {
		Object tmpGroup = null;
		if(getMode() == 0){
			// groupPosition is ignored in the single-group modes; the header comes from the
			// position kept on the activity.
			tmpGroup = hotSubCatInfoItemList.get(MerchantsListActivity.hotsubcat_position);
		}else if(getMode() == 1){
			tmpGroup = subTradeItemList.get(groupPosition);
		}else if(getMode() == 2){
			tmpGroup = subTradeItemList.get(MerchantsListActivity.subtrade_position);
		}else if(getMode() == 3){
			// Search mode has no header data, so a new placeholder object only marks the group as
			// present.
			tmpGroup = new Object();
		}
		return tmpGroup;
	}

	@Override
	public int getGroupCount() {
		int groupCount = 0;
		//current mode is hot
		if(getMode() == 0) {
			groupCount = 1;
		}
		//current mode is trade
		else if (getMode() == 1){
			groupCount = subTradeItemList.size();
		}
		//current mode is subtrade
		else if (getMode() == 2){
			groupCount = 1;
		}
		else if (getMode() == 3){
			groupCount = 1;
		}
		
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
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
     * 绑定子视图
     * @param view 视图
     * @param groupPosition
     * @param position
     * @param isLastChild
     */
    private void bindChildView(View view, int groupPosition, int position, boolean isLastChild) {
    	ExpChildMerchantsListItem cListItem = (ExpChildMerchantsListItem)view;
		
		Object tmpGroup = getGroup(groupPosition);
		if(tmpGroup!=null){
			
			String subtradename = "";
			if(getMode() == 0){
			    subtradename = ((ServiceInfo)tmpGroup).name;
			}else if(getMode() == 1){
				subtradename = ((TitledLink)tmpGroup).title;
			}else if(getMode() == 2){
				subtradename = ((TitledLink)tmpGroup).title;
			}else if(getMode() == 3){
				subtradename = "searchKey";
			}
			// A row is bound only when its group's list is present; otherwise the recycled view
			// keeps its earlier content.
			if(map.get(subtradename)!=null) {
				cListItem.bind(
						mContext,
						this,
						(List) map.get(subtradename), 
						groupPosition, 
						position,
						isLastChild,
						subtradename
				);
			}
		}
		// Only the view bound as the last child receives the load-more callback.
		if(isLastChild){
			cListItem.setOnMoreDataLoadListener(onMoreDataLoadListener);
		}
    }
    public void setOnMoreDataLoadListener(OnAdapterDataLoadListener listener) {
    	mListener = listener;
    }
    /**
     * Forwards an item's load-more event to the adapter listener with index 0, which sets it apart
     * from the first load on expansion, which uses 1.
     */
    public ExpChildMerchantsListItem.OnMoreDataLoadListener onMoreDataLoadListener = new ExpChildMerchantsListItem.OnMoreDataLoadListener() {
		@Override
		public void onLoadMore(String subtaden) {
			mListener.onAdapterLoadMore(subtaden, 0);
		}
    };
    /**
     * subtradeName is the map key to fill; requestIndex is 1 when a group first expands and 0 when
     * the last row asks for more.
     */
    public interface OnAdapterDataLoadListener {
		public void onAdapterLoadMore(String subtradeName, int requestIndex);
	}
    /**
     * 绑定父视图
     * @param view 视图
     * @param groupPosition
     */
    private void bindGroupView(View view, int groupPosition) {
        ExpGroupMerchantsListItem gListItem = (ExpGroupMerchantsListItem)view;
        
        // The header view receives the current Mode and the list view rather than the group
        // object.
        gListItem.bind(
        		groupPosition,getMode(),
        		mExpandableListView);
    }
    
    /**
     * 创建子View
     * @param parent 父级视图
     * @param childPosition
     */
    private View newChildView(ViewGroup parent, int childPosition) {
        return LayoutInflater.from(mContext).inflate(R.layout.exp_child_merchants_list_item, parent, false);
    }
    
    /**
     * 创建父View
     * @param parent 父级视图
     * @param groupPosition
     */
    private View newGroupView(ViewGroup parent, int groupPosition) {
        return LayoutInflater.from(mContext).inflate(R.layout.exp_group_merchants_list_item, parent, false);
    }
    
}
