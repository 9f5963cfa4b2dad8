/*
 * Builds a code-generated, scrollable list of query entries. onCreate sets the title, then
 * getStatusBarHeight fills serviceItems with BizItem entries, then buildContent turns each entry
 * into a view and passes the ScrollView to addContent. Entries titled "分割线" are group separators
 * and carry no type or icon. Every other entry gets a type from 0 to 12 and a drawable. Each
 * clickable row has its BizItem set as its tag and uses the one shared itemClickListener.
 */
package com.raldara.ms.ui.serve.new4;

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

import com.raldara.ms.ui.BjBaseActivity;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.model.BizItem;

import java.util.Vector;

public class MoreServerQueryActivity extends BjBaseActivity {

	/**
	 * Raw Vector of BizItem; insertion order is display order, and separator entries sit in the
	 * same list as real ones.
	 */
	private Vector serviceItems = new Vector();
	
	/**
	 * A single listener instance, built with this activity, serves every row.
	 */
	private View.OnClickListener itemClickListener = new ItemClickListener(this);

	/**
	 * Appends entries in display order: a leading separator, six account entries (types 0-5), a
	 * separator, three business entries (6-8), a separator and four lookup entries (9-12). It only
	 * appends, so each extra call would add another full set.
	 */
	private void getStatusBarHeight() {
		// A separator sets only its title; buildContent recognises it by an exact match on that
		// title.
		BizItem item = new BizItem();
		item.title = "分割线";
		serviceItems.add(item);
		
		item = new BizItem();
		item.title = "我的流量";
		item.type = 0;
		item.iconRes = R.drawable.servicemorequery_myyl;
		serviceItems.add(item);

		item = new BizItem();
		item.title = "我的话费";
		item.type = 1;
		item.iconRes = R.drawable.servicemorequery_myhf;
		serviceItems.add(item);

		item = new BizItem();
		item.title = "我的账单";
		item.type = 2;
		item.iconRes = R.drawable.servicemorequery_mybill;
		serviceItems.add(item);

		item = new BizItem();
		item.title = "积分服务";
		item.type = 3;
		item.iconRes = R.drawable.servicemorequery_myscore;
		serviceItems.add(item);

		item = new BizItem();
		item.title = "我的套餐";
		item.type = 4;
		item.iconRes = R.drawable.servicemorequery_mytaocan;
		serviceItems.add(item);

		item = new BizItem();
		item.title = "套餐余量";
		item.type = 5;
		item.iconRes = R.drawable.servicemorequery_mytaoyl;
		serviceItems.add(item);

		item = new BizItem();
		item.title = "分割线";
		serviceItems.add(item);

		item = new BizItem();
		item.title = "我的业务";
		item.subtitles.add("已订购数据业务的查询及使用");
		item.type = 6;
		item.iconRes = R.drawable.servicemorequery_myyewu;
		serviceItems.add(item);
		
		item = new BizItem();
		item.title = "我的订单";
		item.type = 7;
		item.iconRes = R.drawable.servicemorequery_mydd;
		serviceItems.add(item);
		
		item = new BizItem();
		item.title = "我的消息";
		item.type = 8;
		item.iconRes = R.drawable.servicemorequery_mymess;
		serviceItems.add(item);
		
		item = new BizItem();
		item.title = "分割线";
		serviceItems.add(item);
		
		item = new BizItem();
		item.title = "停机原因查询";
		item.subtitles.add("查询您的停机原因");
		item.type = 9;
		item.iconRes = R.drawable.servicemorequery_mystop;
		serviceItems.add(item);

		item = new BizItem();
		item.title = "号码归属地查询";
		item.subtitles.add("查询示例通信手机号码归属地");
		item.type = 10;
		item.iconRes = R.drawable.servicemorequery_myphone;
		serviceItems.add(item);

		item = new BizItem();
		item.title = "营业网点";
		item.type = 11;
		item.iconRes = R.drawable.servicemorequery_mywd;
		serviceItems.add(item);

		item = new BizItem();
		item.title = "WIFI热点";
		item.subtitles.add("示例通信WIFI热点信息");
		item.type = 12;
		item.iconRes = R.drawable.servicemorequery_mywifi;
		serviceItems.add(item);
	}

	private void buildContent() {
		// 外层view 主要用来设置背景
		ScrollView sv = new ScrollView(this);
		sv.setVerticalScrollBarEnabled(false);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(0, 0, 0, 0);
		layout.setBackgroundColor(Color.parseColor("#efeff4"));
		sv.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// The unchecked cast is needed because serviceItems is a raw Vector. Each entry becomes
		// either a 20dp spacer or a 120dp row followed by a 1px rule.
		for (BizItem item : (Vector<BizItem>) serviceItems) {
			// A separator is a 20dp block in the page background colour with a 1px darker line
			// pinned to its bottom, so each group opens with a gap and a rule.
			if (item.title.equals("分割线")) {
				// 背景
				RelativeLayout line = new RelativeLayout(this);
				line.setBackgroundColor(Color.parseColor("#efeff4"));
				TextView tv = new TextView(this);
				LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Dimens.dp(20));
				tv.setBackgroundColor(Color.parseColor("#c8c7cc"));
				// Height 1 is in raw pixels, not dp, so the line stays one pixel on every screen
				// density.
				RelativeLayout.LayoutParams tvrlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				tvrlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				line.addView(tv, tvrlp);
				layout.addView(line, tvlp);
			} else {

				// 层级最外 背景
				RelativeLayout linecontain = new RelativeLayout(this);
				linecontain.setBackgroundColor(Color.WHITE);
				// The row is a fixed 120dp high and has Dimens.padding on all four sides, so long
				// titles cannot make it grow.
				linecontain.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);
				LinearLayout.LayoutParams llp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						Dimens.dp(120));
				linecontain.setLayoutParams(llp4);

				// 层级右上外
				LinearLayout itemtitlecontain = new LinearLayout(this);
				itemtitlecontain.setOrientation(LinearLayout.VERTICAL);
				itemtitlecontain.setPadding(Dimens.padding, 0, 0, 0);

				// 层级应该为 top
				TextView itemtitle = new TextView(this);
				itemtitle.setText(item.title);
				// COMPLEX_UNIT_PX makes the value from Dimens.sizes[32] apply as pixels with no
				// further scaling.
				itemtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.sizes[32]);
				itemtitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				itemtitle.setTextColor(Dimens.textColor);
				itemtitlecontain.addView(itemtitle);

				// The item is tagged on the inner title container as well as on the whole row.
				itemtitlecontain.setTag(item);

				// 左上内
				LinearLayout topcontain = new LinearLayout(this);
				// 默认横着的
				topcontain.setOrientation(LinearLayout.HORIZONTAL);
				topcontain.setGravity(Gravity.CENTER_VERTICAL);
				// 左上角的上 icon
				ImageView leftimg = new ImageView(this);
				leftimg.setBackgroundResource(item.iconRes);
				// The icon is a square with Dimens.sizes[70] on each side.
				LinearLayout.LayoutParams leftimgllp = new LinearLayout.LayoutParams(Dimens.sizes[70], Dimens.sizes[70]);
				leftimg.setLayoutParams(leftimgllp);
				topcontain.addView(leftimg);

				topcontain.addView(itemtitlecontain);

				RelativeLayout.LayoutParams lastprlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				// The icon-plus-title strip fills the row and is centred vertically; the arrow is
				// then drawn over its right edge.
				lastprlp.addRule(RelativeLayout.CENTER_VERTICAL);
				linecontain.addView(topcontain, lastprlp);

				// 右上角图片
				ImageView rightimg = new ImageView(this);// 箭头
				rightimg.setBackgroundResource(R.drawable.setup_arrow);
				// The arrow is two thirds as wide as it is tall. For example, an arrowHeight of 30
				// gives 20 by 30, and integer division drops any fraction.
				RelativeLayout.LayoutParams rightimgrllp = new RelativeLayout.LayoutParams((Dimens.arrowHeight * 2) / 3,
						Dimens.arrowHeight);
				rightimgrllp.addRule(RelativeLayout.CENTER_VERTICAL);
				rightimgrllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rightimg.setLayoutParams(rightimgrllp);
				linecontain.addView(rightimg);
				// 通过viewitem来获取点击
				linecontain.setTag(item);
				// 事件
				linecontain.setOnClickListener(itemClickListener);
				// 最后加入线性里面
				layout.addView(linecontain);

				// Every non-separator row is followed by its own 1px rule, so consecutive rows are
				// divided even without a separator.
				TextView tv = new TextView(this);
				LinearLayout.LayoutParams tvllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				tv.setBackgroundColor(Color.parseColor("#c8c7cc"));
				layout.addView(tv, tvllp);

			}
		}
		addContent(sv);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateTitle("查询", false);
		// The list must be filled before buildContent runs, because buildContent only reads
		// serviceItems.
		getStatusBarHeight();
		buildContent();
	}
}
