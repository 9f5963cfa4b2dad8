/*
 * Builds a fixed menu of service entries and opens the chosen one through a shared click listener.
 * getStatusBarHeight fills bizItems with BizItem records, each holding a title, one description, a
 * type code and an icon. onCreate calls it first, then turns each record, in list order, into a
 * card row with an icon, a bold title, its descriptions and a right arrow. Every row shares
 * itemClickListener and carries its BizItem as the view tag, which is how one listener can tell
 * the rows apart.
 */
package com.raldara.ms.ui.serve;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjBaseActivity;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.model.BizItem;

import java.util.Iterator;
import java.util.Vector;

public class MoreBizActivity extends BjBaseActivity {
/**
 * Entries are appended in display order. Because nothing clears this list, each call to
 * getStatusBarHeight adds another full set.
 */
private Vector bizItems = new Vector();
	
	private void getStatusBarHeight() {
		BizItem item = new BizItem();
		item.title = "账单查询";
		item.descriptions.add("当月账单及历史账单查询");
		// type is a code kept apart from list position. Later entries show it: type 7 is listed
		// before type 6.
		item.type = 0;
		item.iconRes = R.drawable.more_icon1;
		bizItems.add(item);
		
        item = new BizItem();
		item.title = "话费充值";
		item.descriptions.add("提供多种便捷话费充值方式");
		item.type = 1;
		item.iconRes = R.drawable.more_icon2;
		bizItems.add(item);
		
		item = new BizItem();
		item.title = "我的套餐";
		item.descriptions.add("查询已订购套餐及余量信息");
		item.type = 2;
		item.iconRes = R.drawable.more_icon3;
		bizItems.add(item);
		
		item = new BizItem();
		item.title = "我的业务";
		item.descriptions.add("已订购数据业务的查询及使用");
		item.type = 3;
		item.iconRes = R.drawable.more_icon4;
		bizItems.add(item);
		
		item = new BizItem();
		item.title = "业务办理";
		item.descriptions.add("套餐及数据业务办理");
		item.type = 4;
		item.iconRes = R.drawable.more_icon5;
		bizItems.add(item);
		
		// The points entry is added only when the brand string does not contain "EASY", matched
		// case-sensitively. That gives 10 rows, or 9 for such brands. A null brand would throw
		// here.
		if(BjApplication.userInfo.brand.indexOf("EASY") == -1) {
	        item = new BizItem();
			item.title = "积分服务";
			item.descriptions.add("积分查询及兑换");
			item.type = 5;
			item.iconRes = R.drawable.more_icon6;
			bizItems.add(item);

		}

		item = new BizItem();
		item.title = "营业网点";
		item.descriptions.add("营业厅地址信息");
		// Listed before the type 6 entry, so screen order does not follow type order.
		item.type = 7;
		item.iconRes = R.drawable.more_icon7;
		bizItems.add(item);

		item = new BizItem();
		item.title = "停机原因查询";
		item.descriptions.add("查询您的停机原因");
		item.type = 6;
		item.iconRes = R.drawable.more_icon8;
		bizItems.add(item);
		
		item = new BizItem();
		item.title = "WIFI热点";
		item.descriptions.add("中国移动WIFI热点信息");
		item.type = 8;
		item.iconRes = R.drawable.more_icon9;
		bizItems.add(item);

		item = new BizItem();
		item.title = "号码归属地查询";
		item.descriptions.add("查询中国移动手机号码归属地");
		item.type = 9;
		item.iconRes = R.drawable.more_icon10;
		bizItems.add(item);
	}

    private View.OnClickListener itemClickListener = new BizItemClickListener2(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateTitle("更多信息查询及办理",false);
        // Must run before the loop below, which only reads bizItems.
        getStatusBarHeight();
        
        ScrollView scrollView = new ScrollView(this);
		scrollView.setVerticalScrollBarEnabled(false);
        LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		// Bottom padding is 0 because each card adds its own bottom margin of spacingSmall.
		mainLayout.setPadding(Dimens.spacingSmall,Dimens.spacingSmall,Dimens.spacingSmall,0);
        scrollView.addView(mainLayout);
        // One card per BizItem, in the order getStatusBarHeight added them.
        for (Iterator it = bizItems.iterator(); it.hasNext();) {
			BizItem bizItem = (BizItem)it.next();
			RelativeLayout layout = new RelativeLayout(this);
			Dimens.setCardBackground(layout, Dimens.listItemColor, true,true);
			layout.setPadding(Dimens.spacingMedium,Dimens.spacingMedium,Dimens.spacingMedium,Dimens.spacingMedium);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.setMargins(0, 0, 0, Dimens.spacingSmall);
			layout.setLayoutParams(llp);
			
			LinearLayout thisMsgLayout = new LinearLayout(this);
			thisMsgLayout.setOrientation(LinearLayout.VERTICAL);
			TextView tvTitle = new TextView(this);
			tvTitle.setText(bizItem.title);
			// Unit 0 means raw pixels, so the scaled size value is used as-is.
			tvTitle.setTextSize(0, Dimens.scaledSize[32]);
			tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			tvTitle.setTextColor(Dimens.titleColor);
			thisMsgLayout.addView(tvTitle);
			// Each description string gets its own TextView under the title, spaced by
			// spacingSmall on top. Every entry here adds exactly one.
			for (Iterator it3 = bizItem.descriptions.iterator(); it3.hasNext();) {
				String desc = (String)it3.next();
				TextView descText = new TextView(this);
				descText.setText(desc);
				descText.setTextSize(0, Dimens.textSizeSmall);
				descText.setTextColor(Dimens.subtitleColor);
				descText.setPadding(0,Dimens.spacingSmall,0, 0);
				thisMsgLayout.addView(descText);
			}
			// The inner text column is tagged too, but the click listener sits on the outer card,
			// which gets the same tag further down.
			thisMsgLayout.setTag(bizItem);
			
			LinearLayout thisLayout = new LinearLayout(this);
			thisLayout.setOrientation(LinearLayout.HORIZONTAL);
			thisLayout.setGravity(Gravity.CENTER_VERTICAL);
			
			ImageView iconView = new ImageView(this);
			iconView.setBackgroundResource(bizItem.iconRes);
			// The icon is a square whose side equals its height, with spacingMedium to its right
			// before the text column.
			LinearLayout.LayoutParams iconViewLp = new LinearLayout.LayoutParams(Dimens.scaledSize[110],Dimens.scaledSize[110]);
			iconViewLp.setMargins(0, 0, Dimens.spacingMedium, 0);
			iconView.setLayoutParams(iconViewLp);
			
			thisLayout.addView(iconView);
			thisLayout.addView(thisMsgLayout);
			
			layout.addView(thisLayout);
			
			ImageView movecol = new ImageView(this);	        
	        
	        movecol.setBackgroundResource(R.drawable.setup_arrow);
	        // Same arrow sizing as the title text: two thirds of textSizeNormal wide by
	        // textSizeNormal tall, pinned to the right edge and centered vertically.
	        RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(Dimens.textSizeNormal*2/3,Dimens.textSizeNormal);
	        mlp.addRule(RelativeLayout.CENTER_VERTICAL);
	        mlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        movecol.setLayoutParams(mlp);
	        
	        layout.addView(movecol);

			
			// The listener reads the chosen entry from this tag, so the tag must be set on the
			// same view that gets the listener.
			layout.setTag(bizItem);
			
			// One listener instance serves every row and tells them apart only by the tag.
			layout.setOnClickListener(itemClickListener);
			
			mainLayout.addView(layout);
		}
		// The whole list is built before the scroll view is handed to addContent.
		this.addContent(scrollView);
	}

}
