/*
 * Builds the query menu screen as one scrolling column that mixes grouped entries with section
 * spacers. getStatusBarHeight, named as it stands, fills the items vector with ServiceItem
 * entries, using the title "分割线" as a marker for a spacer; buildView then walks that vector in
 * order. A marker becomes a tall grey gap ending in a thin line, while every other entry becomes a
 * fixed-height white row with icon, bold title and right arrow, followed by a one-pixel line. Rows
 * carry their ServiceItem as a tag and share one click listener, so the listener can identify the
 * tapped row.
 */
package com.raldara.ms.ui.service;

import android.graphics.Color;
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

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.ServiceItem;

import java.util.Vector;

public class MoreServerQueryActivity extends BjBaseActivity {

	/**
	 * Raw Vector holding both real entries and spacer markers; only getStatusBarHeight adds to it.
	 */
	private Vector items = new Vector();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("查询", false);
		// Order matters: buildView reads items, so the vector has to be filled first.
		getStatusBarHeight();
		buildView();
	}

	private void buildView() {
		ScrollView scrollContent = new ScrollView(this);
		scrollContent.setVerticalScrollBarEnabled(false);
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setPadding(0, 0, 0, 0);
		// Same grey as the spacers, so the gaps between groups blend into the page background.
		contentLayout.setBackgroundColor(Color.parseColor("#efeff4"));
		scrollContent.addView(contentLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		// Spacer markers are told apart only by their title, so a real entry given that title
		// would be drawn as a spacer.
		for (ServiceItem item : (Vector<ServiceItem>) items) {

			// 如果是分割线，添加分割线布局
			if (item.title.equals("分割线")) {
				// Spacer: a block scaleToScreen(20) tall in the page grey, with a one-pixel line
				// aligned to its bottom, so each group after it starts under a rule.
				RelativeLayout divideLineLayout = new RelativeLayout(this);
				divideLineLayout.setBackgroundColor(Color.parseColor("#efeff4"));

				// 分割线模板
				TextView divideLine = new TextView(this);
				LinearLayout.LayoutParams divideLp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, ScreenDimens.scaleToScreen(20));

				divideLine.setBackgroundColor(Color.parseColor("#c8c7cc"));// #c8c7cc
				RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, 1);
				lineLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				divideLineLayout.addView(divideLine, lineLp);
				contentLayout.addView(divideLineLayout, divideLp);
				
			} else {
				// 每个选项是一个相对布局
				RelativeLayout itemLayout = new RelativeLayout(this);
				itemLayout.setBackgroundColor(Color.WHITE);
				itemLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
				// Rows have a fixed height of scaleToScreen(120) rather than WRAP_CONTENT; only
				// the title is drawn, so descriptions set on some entries never appear here.
				LinearLayout.LayoutParams itemLayoutLp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, ScreenDimens.scaleToScreen(120));
				itemLayout.setLayoutParams(itemLayoutLp);

				// 左边的文字布局
				LinearLayout textLayout = new LinearLayout(this);
				textLayout.setOrientation(LinearLayout.VERTICAL);
				textLayout.setPadding(ScreenDimens.dimen10, 0, 0, 0);
				// 具体内容的标题
				TextView lblDetailTitle = new TextView(this);
				lblDetailTitle.setText(item.title);
				lblDetailTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ScreenDimens.scaleTable[32]);
				lblDetailTitle.setTypeface(Typeface
						.defaultFromStyle(Typeface.BOLD));
				lblDetailTitle.setTextColor(ScreenDimens.colorDarkGrey);
				textLayout.addView(lblDetailTitle);

				textLayout.setTag(item);// 将当前选项的数据实体对象赋值给布局

				// 其次加入箭头
				ImageView arrow = new ImageView(this);
				

				// 整个布局分左右两块：左侧为Icon和文字，右侧为箭头
				LinearLayout leftstatusLayout = new LinearLayout(this);
				leftstatusLayout.setOrientation(LinearLayout.HORIZONTAL);
				leftstatusLayout.setGravity(Gravity.CENTER_VERTICAL);
				ImageView billImg = new ImageView(this);
				billImg.setBackgroundResource(item.iconResId);
				LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
						ScreenDimens.scaleTable[70], ScreenDimens.scaleTable[70]);
				billImg.setLayoutParams(imgLp);
				leftstatusLayout.addView(billImg);

				leftstatusLayout.addView(textLayout);
				// Filling the row and centring vertically keeps the icon and title in the middle
				// of the fixed-height row.
				RelativeLayout.LayoutParams leftstatusLayoutlp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				leftstatusLayoutlp.addRule(RelativeLayout.CENTER_VERTICAL);
				itemLayout.addView(leftstatusLayout, leftstatusLayoutlp);

				arrow.setBackgroundResource(R.drawable.arrow);
				RelativeLayout.LayoutParams arrowLp = new RelativeLayout.LayoutParams(
						ScreenDimens.scaleToScreen(26), ScreenDimens.scaleToScreen(26));
				arrowLp.addRule(RelativeLayout.CENTER_VERTICAL);
				arrowLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				arrow.setLayoutParams(arrowLp);
				itemLayout.addView(arrow);

				// 将当前选项的数据实体对象赋值给整个选项
				itemLayout.setTag(item);
				// 为整个选项添加点击事件
				itemLayout.setOnClickListener(clickListener11);
				// 将整个选项添加入最终布局
				contentLayout.addView(itemLayout);
				
				// 分割线模板
				TextView divideLine = new TextView(this);
				// Every ordinary row gets this one-pixel line below it, including the last row
				// before a spacer, which then also shows the spacer's own bottom line.
				LinearLayout.LayoutParams divideLp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 1);
				divideLine.setBackgroundColor(Color.parseColor("#c8c7cc"));// #c8c7cc
				contentLayout.addView(divideLine, divideLp);
			}
		}

		addContentView(scrollContent);
	}

	/**
	 * Adds entries in display order, starting with a spacer so the first group is set off from the
	 * title bar; spacer entries set no type or icon because buildView never reads those fields for
	 * them.
	 */
	private void getStatusBarHeight() {

		ServiceItem fgxx = new ServiceItem();
		fgxx.title = "分割线";
		items.add(fgxx);
		

		ServiceItem item1 = new ServiceItem();
		item1.title = "我的流量";
		item1.type = 0;
		item1.iconResId = R.drawable.servicemorequery_myyl;
		items.add(item1);

		ServiceItem item2 = new ServiceItem();
		item2.title = "我的话费";
		item2.type = 1;
		item2.iconResId = R.drawable.servicemorequery_myhf;
		items.add(item2);

		ServiceItem item3 = new ServiceItem();
		item3.title = "我的账单";
		item3.type = 2;
		item3.iconResId = R.drawable.servicemorequery_mybill;
		items.add(item3);

		ServiceItem item4 = new ServiceItem();
		item4.title = "积分服务";
		item4.type = 3;
		item4.iconResId = R.drawable.servicemorequery_myscore;
		items.add(item4);

		ServiceItem item5 = new ServiceItem();
		item5.title = "我的套餐";
		item5.type = 4;
		item5.iconResId = R.drawable.servicemorequery_mytaocan;
		items.add(item5);

		ServiceItem item6 = new ServiceItem();
		// Type codes do not follow display order: this entry is sixth but carries 13, while the
		// next one carries 5.
		item6.title = "我的星级";
		item6.type = 13;
		item6.iconResId = R.drawable.servicemorequery_myevaluation;
		items.add(item6);

		ServiceItem item7 = new ServiceItem();
		item7.title = "套餐余量";
		item7.type = 5;
		item7.iconResId = R.drawable.servicemorequery_mytaoyl;
		items.add(item7);

		// Second spacer, separating the account group above from the orders and messages group
		// below.
		ServiceItem fgxx1 = new ServiceItem();
		fgxx1.title = "分割线";
		items.add(fgxx1);

		ServiceItem item8 = new ServiceItem();
		item8.title = "我的业务";
		item8.descriptions.add("已订购数据业务的查询及使用");
		item8.type = 6;
		item8.iconResId = R.drawable.servicemorequery_myyewu;
		items.add(item8);

		ServiceItem item9 = new ServiceItem();
		item9.title = "我的订单";
		item9.type = 7;
		item9.iconResId = R.drawable.servicemorequery_mydd;
		items.add(item9);

		ServiceItem item10 = new ServiceItem();
		item10.title = "我的消息";
		item10.type = 8;
		item10.iconResId = R.drawable.servicemorequery_mymess;
		items.add(item10);

		// Third spacer, opening the last group of lookup entries, which runs to the end of the
		// list with no closing spacer.
		ServiceItem fgxx2 = new ServiceItem();
		fgxx2.title = "分割线";
		items.add(fgxx2);

		ServiceItem item11 = new ServiceItem();
		item11.title = "停机原因查询";
		item11.descriptions.add("查询您的停机原因");
		item11.type = 9;
		item11.iconResId = R.drawable.servicemorequery_mystop;
		items.add(item11);

		ServiceItem item12 = new ServiceItem();
		item12.title = "号码归属地查询";
		item12.descriptions.add("查询中国移动手机号码归属地");
		item12.type = 10;
		item12.iconResId = R.drawable.servicemorequery_myphone;
		items.add(item12);

		ServiceItem item13 = new ServiceItem();
		item13.title = "营业网点";
		item13.type = 11;
		item13.iconResId = R.drawable.servicemorequery_mywd;
		items.add(item13);

		ServiceItem item14 = new ServiceItem();
		item14.title = "WIFI热点";
		item14.descriptions.add("中国移动WIFI热点信息");
		item14.type = 12;
		item14.iconResId = R.drawable.servicemorequery_mywifi;
		items.add(item14);

	}

	// OnClickListener
	private View.OnClickListener clickListener11 = new MoreServerItemClickListener(
			this);
}
