/*
 * Builds the "more services" screen as a scrolling list of tappable cards, one per ServiceItem.
 * onCreate first calls getStatusBarHeight, which despite its name fills the items vector with
 * fixed entries, and then turns each entry into a card view in the order the entries were added.
 * Each card carries its ServiceItem as its view tag and shares one click listener, so the listener
 * can tell from the clicked view which entry was chosen. The set of entries depends on the app's
 * channel code.
 */
package com.raldara.ms.ui.service;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.ServiceItem;

import java.util.Vector;

public class MoreBizActivity extends BjBaseActivity {

	/**
	 * Raw Vector of ServiceItem, filled only by getStatusBarHeight; the loops cast it to
	 * Vector<ServiceItem> to iterate.
	 */
	private Vector items = new Vector();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("更多信息查询及办理", false);
		// Must run before the loop below: the loop reads items, and with an empty vector the
		// screen would show only the padded empty scroll area.
		getStatusBarHeight();
		ScrollView scrollContent = new ScrollView(this);
		scrollContent.setVerticalScrollBarEnabled(false);
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, 0);
		scrollContent.addView(contentLayout);

		// Each card is a RelativeLayout so the icon-and-text block can sit at the left while the
		// arrow is pinned to the right and vertically centred.
		for (ServiceItem item : (Vector<ServiceItem>) items) {
			//每个选项是一个相对布局
			RelativeLayout itemLayout = new RelativeLayout(this);
			ScreenDimens.setBackgroundStyle(itemLayout, ScreenDimens.colorWhiteText, true, true);
			itemLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
			LinearLayout.LayoutParams itemLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only a bottom margin is set, so cards are spaced by dimen12Scaled and the top
			// padding of contentLayout supplies the gap above the first card.
			itemLayoutLp.setMargins(0, 0, 0, ScreenDimens.dimen12Scaled);
			itemLayout.setLayoutParams(itemLayoutLp);

			//整个布局分左右两块：左侧为Icon和文字，右侧为箭头
			LinearLayout leftLayout = new LinearLayout(this);
			leftLayout.setOrientation(LinearLayout.HORIZONTAL);
			leftLayout.setGravity(Gravity.CENTER_VERTICAL);
			ImageView billImg = new ImageView(this);
			billImg.setBackgroundResource(item.iconResId);
			LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(ScreenDimens.scaleTable[110], ScreenDimens.scaleTable[110]);
			imgLp.setMargins(0, 0, ScreenDimens.dimen10, 0);
			billImg.setLayoutParams(imgLp);
			leftLayout.addView(billImg);

			//左边的文字布局
			LinearLayout textLayout = new LinearLayout(this);
			textLayout.setOrientation(LinearLayout.VERTICAL);
			//具体内容的标题
			TextView lblDetailTitle = new TextView(this);
			lblDetailTitle.setText(item.title);
			lblDetailTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[32]);
			lblDetailTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			lblDetailTitle.setTextColor(ScreenDimens.colorDarkGrey);
			textLayout.addView(lblDetailTitle);

			// One grey line is added under the bold title for each description string; every entry
			// built in this file adds exactly one.
			for (String desc : (Vector<String>) item.descriptions) {
				//具体内容的描述
				TextView lblDetailDesc = new TextView(this);
				lblDetailDesc.setText(desc);
				lblDetailDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
				lblDetailDesc.setTextColor(ScreenDimens.colorGreyText);
				lblDetailDesc.setPadding(0, ScreenDimens.dimen12Scaled, 0, 0);
				textLayout.addView(lblDetailDesc);
			}

			// The same ServiceItem is also tagged on the whole card below; the click listener is
			// attached to the card, not to this inner layout.
			textLayout.setTag(item);//将当前选项的数据实体对象赋值给布局
			leftLayout.addView(textLayout);

			itemLayout.addView(leftLayout);

			//其次加入箭头
			ImageView arrow = new ImageView(this);
			arrow.setBackgroundResource(R.drawable.arrow);
			RelativeLayout.LayoutParams arrowLp = new RelativeLayout.LayoutParams(ScreenDimens.scaleToScreen(26),
					ScreenDimens.scaleToScreen(26));
			arrowLp.addRule(RelativeLayout.CENTER_VERTICAL);
			arrowLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			arrow.setLayoutParams(arrowLp);
			itemLayout.addView(arrow);
			//将当前选项的数据实体对象赋值给整个选项
			itemLayout.setTag(item);
			//为整个选项添加点击事件
			itemLayout.setOnClickListener(clickListener10);
			//将整个选项添加入最终布局
			contentLayout.addView(itemLayout);
		}

		// addContentView comes from BjBaseActivity and receives the scroll view only after every
		// card is attached.
		addContentView(scrollContent);
	}

	/**
	 * Appends the entries in display order; type is a separate code, not the position, e.g. the
	 * outlet entry gets type 7 and is added before the entry with type 6.
	 */
	private void getStatusBarHeight() {
		ServiceItem item1 = new ServiceItem();
		item1.title = "账单查询";
		item1.descriptions.add("当月账单及历史账单查询");
		item1.type = 0;
		item1.iconResId = R.drawable.more_icon1;
		items.add(item1);

		ServiceItem item2 = new ServiceItem();
		item2.title = "话费充值";
		item2.descriptions.add("提供多种便捷话费充值方式");
		item2.type = 1;
		item2.iconResId = R.drawable.more_icon2;
		items.add(item2);

		ServiceItem item4 = new ServiceItem();
		item4.title = "我的套餐";
		item4.descriptions.add("查询已订购套餐及余量信息");
		item4.type = 2;
		item4.iconResId = R.drawable.more_icon3;
		items.add(item4);

		ServiceItem item8 = new ServiceItem();
		item8.title = "我的业务";
		item8.descriptions.add("已订购数据业务的查询及使用");
		item8.type = 3;
		item8.iconResId = R.drawable.more_icon4;
		items.add(item8);

		ServiceItem itemCj = new ServiceItem();
		itemCj.title = "业务办理";
		itemCj.descriptions.add("套餐及数据业务办理");
		itemCj.type = 4;
		itemCj.iconResId = R.drawable.more_icon5;
		items.add(itemCj);

		//渠道代码含EASY时不显示积分服务
		if (BjApplication.appConfig.channelCode.indexOf("EASY") == -1) {
			// Added only when channelCode has no "EASY" substring: for a code such as "ABC_EASY"
			// indexOf returns a non-negative value, this entry is skipped and nine cards are shown
			// instead of ten.
			ServiceItem item9 = new ServiceItem();
			item9.title = "积分服务";
			item9.descriptions.add("积分查询及兑换");
			item9.type = 5;
			item9.iconResId = R.drawable.more_icon6;
			items.add(item9);
		}

		ServiceItem item10 = new ServiceItem();
		item10.title = "营业网点";
		item10.descriptions.add("营业厅地址信息");
		item10.type = 7;
		item10.iconResId = R.drawable.more_icon7;
		items.add(item10);

		ServiceItem item5 = new ServiceItem();
		item5.title = "停机原因查询";
		item5.descriptions.add("查询您的停机原因");
		item5.type = 6;
		item5.iconResId = R.drawable.more_icon8;
		items.add(item5);

		ServiceItem item6 = new ServiceItem();
		item6.title = "WIFI热点";
		item6.descriptions.add("中国移动WIFI热点信息");
		item6.type = 8;
		item6.iconResId = R.drawable.more_icon9;
		items.add(item6);

		ServiceItem item11 = new ServiceItem();
		item11.title = "号码归属地查询";
		item11.descriptions.add("查询中国移动手机号码归属地");
		item11.type = 9;
		item11.iconResId = R.drawable.more_icon10;
		items.add(item11);

	}

	/**
	 * Created by a field initializer while the activity is constructed, so it already exists when
	 * onCreate attaches it to each card.
	 */
	private View.OnClickListener clickListener10 = new MoreBizClickListener(this);
}
