/*
 * Shows a fixed list of two WLAN hotspot entries as tappable rows. onCreate sets the title from
 * the subtitle extra and fills items through getStatusBarHeight. It then builds one row per item,
 * with its bold title and a right arrow. Each row is tagged with its ServiceItem, and every row
 * shares one WifiEntranceClickListener, which gets the tapped entity from the view tag.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.ServiceItem;

import java.util.Iterator;
import java.util.Vector;

public class WifiEntranceActivity extends BjBaseActivity {

    /** 列表内容 */
    private Vector items = new Vector();
    /** item点击的Onclick监听 */
    private View.OnClickListener itemClickListener = new WifiEntranceClickListener(this);
    
    /**
     * Appends two entries, the general hotspot map as type 0 and the campus one as type 1; items
     * is never cleared, so a second call would add duplicates.
     */
    private void getStatusBarHeight() {
    	/** 加入两条条目分别是热点分布的条目以及校园热点的条目 */
		{
			ServiceItem entity = new ServiceItem();
			entity.title = "移动WLAN热点分布";
			entity.type = 0;
			items.add(entity);
		}

		{
			ServiceItem entity = new ServiceItem();
			entity.title = "移动WLAN(校园)热点分布";
			entity.type = 1;
			items.add(entity);
		}
    	
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Intent intent = getIntent();
        String subTitle = intent.getStringExtra("subtitle");
        // A missing or empty subtitle falls back to the default title.
        if(TextUtils.isEmpty(subTitle)) {
			setTitle("WIFI热点", false);
        } else {
        	setTitle(subTitle, false);
        }
        
        // Must run before the loop below, which reads items; without it, no rows are built.
        getStatusBarHeight();
        LinearLayout wrapper = new LinearLayout(this);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen10, ScreenDimens.dimen12Scaled, 0);
        wrapper.setBackgroundColor(ScreenDimens.colorGreyLight2);
        Iterator it = items.iterator();
        while (it.hasNext()) {
        	ServiceItem entity=(ServiceItem)it.next(); 
        	RelativeLayout itemWrapper = new RelativeLayout(this);
			// Each row gets the shared white rounded background style.
			ScreenDimens.setBackgroundStyle(itemWrapper,
					ScreenDimens.colorWhiteText, true, true);
			itemWrapper.setPadding(ScreenDimens.dimen10,
					ScreenDimens.dimen26, ScreenDimens.dimen10,
					ScreenDimens.dimen26);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 0, ScreenDimens.dimen10);
			itemWrapper.setLayoutParams(layoutParams);
			// item中默认竖排
			LinearLayout vertical = new LinearLayout(this);
			vertical.setOrientation(LinearLayout.VERTICAL);
			vertical.setGravity(Gravity.CENTER_VERTICAL);
			// 文字
			TextView textTitle = new TextView(this);
			textTitle.setText(entity.title);
			
			textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
			textTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			textTitle.setTextColor(Color.parseColor("#344051"));
			vertical.addView(textTitle);
			itemWrapper.addView(vertical);
			
			ImageView accessoryImg = new ImageView(this);
			accessoryImg.setBackgroundResource(R.drawable.arrow);
			// The arrow is a square scaled from 26 and pinned to the right edge, vertically
			// centred.
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ScreenDimens.scaleToScreen(26),
					ScreenDimens.scaleToScreen(26));
			layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			accessoryImg.setLayoutParams(layoutParams1);
			itemWrapper.addView(accessoryImg);
			// The tag is the only link from a tapped row back to its ServiceItem.
			itemWrapper.setTag(entity);
			itemWrapper.setOnClickListener(itemClickListener);
			wrapper.addView(itemWrapper);        	
        }
        // The finished list is attached in one step after all rows are built.
        addContentView(wrapper);
        setRightVisibility(1);
    }
}
