/*
 * Lists the trade categories from the application-wide trade list, one row per option, inflating a
 * trade row only when no recycled view is given. Each row is filled by TradeListItem from the
 * context and its position alone.
 */
package com.chinamobile.contacts.im.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.TradeList;
import com.chinamobile.contacts.im.contacts.view.TradeListItem;

public class TradeAdapter extends BaseAdapter {
	public static final int[] bg={R.drawable.yellow_page_trade_bg0,R.drawable.yellow_page_trade_bg1,
		R.drawable.yellow_page_trade_bg2,R.drawable.yellow_page_trade_bg3};
	private TradeList mTradeEnity;
	private Context mContext;
	public TradeAdapter(Context context) {
		mContext=context;
		// Read once at construction; getCount then follows the options list of this TradeList
		// object.
		mTradeEnity=BjApplication.tradeList;
	}
	
	@Override
	public int getCount() {
		return mTradeEnity.options.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0 and no item object, so callers must work from the position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=newView(position, parent);
		}
		bindView(convertView, position);
		return convertView;
	}
	  /**
     * 绑定视图
     * @param view 视图
     * @param position 位置
     */
    private void bindView(View view, int position) {
    	// Views of any other type are returned without being bound.
    	if(view instanceof TradeListItem){
    		((TradeListItem)view).bindView(mContext, position);
    	}
    }
    /**
     * 创建视图
     * @param position 位置
     * @param parent 父级视图
     */
    public View newView(int position, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.trade_item, parent, false);
    }
}
