/*
 * Shows the points screen: an HTML-coloured summary of the balance and expiring points, the query
 * time, and up to three gift blocks built from ScoreData. setScoreData has to run before the view
 * is created, because onCreateView builds the blocks only when scoreInfo is set and
 * MyScoreActivity.scorePage is nonzero; otherwise refreshContent stops after the header and leaves
 * the container empty. Most figures come from MyScoreActivity's static fields as they are when
 * refreshContent runs. A pull to refresh is handed to the MyScoreActivity that was passed as the
 * context.
 */
package com.raldara.ms.ui.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.ProductCodes;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Date;
import java.util.List;

public class ScoreServiceFragment extends Fragment implements PullToRefreshBase.OnRefreshListener {
	/**
	 * Set by setScoreData; while it is null the page shows only the summary and the query time.
	 */
	private MyScoreActivity.ScoreData scoreInfo;

	/**
	 * These are created together in onCreateView, and only when the data guard passes;
	 * refreshContent checks the same guard before touching them.
	 */
	private GiftBlock exchangeBlock, moreGiftBlock, boutiqueBlock;
	
	/**
	 * Set by setScoreData. It is used to inflate rows and start the detail screen, and it is cast
	 * to MyScoreActivity for pulls.
	 */
	Context context;

	private View rootView;
	
	PullToRefreshScrollView scrollView;
	
	/**
	 * Formatted once in onCreateView, so later refreshContent calls keep showing the time the view
	 * was created.
	 */
	private String queryTime;
	
	/**
	 * Builds one HTML string for Html.fromHtml out of wrapWithColor fragments: fixed text in dark
	 * grey and values in blue. scorePage decides both "--" placeholders, although the second
	 * figure printed is scoreCount.
	 */
	private synchronized String buildScoreSummary() {
		StringBuilder title = new StringBuilder();
		title.append(MyMobileFragment.wrapWithColor("尊敬的", ScreenDimens.colorDarkGrey));
		title.append(MyMobileFragment.wrapWithColor(BjApplication.userInfo.userName, ScreenDimens.colorBlueMid));
		title.append(MyMobileFragment.wrapWithColor("客户，您当前积分余额为", ScreenDimens.colorDarkGrey));
		if (MyScoreActivity.scorePage != 0) {
			title.append(MyMobileFragment.wrapWithColor(String.valueOf(MyScoreActivity.scorePage), ScreenDimens.colorBlueMid));
		} else {
			title.append(MyMobileFragment.wrapWithColor("--", ScreenDimens.colorBlueMid));
		}
		title.append(MyMobileFragment.wrapWithColor("分，可用积分为", ScreenDimens.colorDarkGrey));
		if (MyScoreActivity.scorePage != 0) {
			title.append(MyMobileFragment.wrapWithColor(String.valueOf(MyScoreActivity.scoreCount), ScreenDimens.colorBlueMid));
		} else {
			title.append(MyMobileFragment.wrapWithColor("--", ScreenDimens.colorBlueMid));
		}
		title.append(MyMobileFragment.wrapWithColor("分", ScreenDimens.colorDarkGrey));
		List<MyScoreActivity.ScoreResult> scoreList = MyScoreActivity.scoreList;
		// For an empty or null list the sentence just ends. Otherwise each entry adds its code and
		// message; with two entries, a separating comma goes only before the second, because of
		// the i > 0 check.
		if (scoreList != null && scoreList.size() > 0) {
			title.append(MyMobileFragment.wrapWithColor("，其中", ScreenDimens.colorDarkGrey));
			for (int i = 0; i < scoreList.size(); i++) {
				if (i>0) {
					title.append(MyMobileFragment.wrapWithColor("，", ScreenDimens.colorDarkGrey));
				}
				MyScoreActivity.ScoreResult result = scoreList.get(i);
				title.append(MyMobileFragment.wrapWithColor(String.valueOf(result.code), ScreenDimens.colorBlueMid));
				title.append(MyMobileFragment.wrapWithColor("分于", ScreenDimens.colorDarkGrey));
				title.append(MyMobileFragment.wrapWithColor(result.message, ScreenDimens.colorBlueMid));
				title.append(MyMobileFragment.wrapWithColor("到期", ScreenDimens.colorDarkGrey));
			}
		}
		title.append(MyMobileFragment.wrapWithColor("。", ScreenDimens.colorDarkGrey));
		return title.toString();
	}
	
	/**
	 * Re-applies padding and text sizes from ScreenDimens.scaleTable, rewrites the summary and the
	 * query time, then clears the container and adds the blocks back, so repeated calls don't
	 * stack views.
	 */
	public synchronized void refreshContent() {
		LinearLayout linearLayout = (LinearLayout)rootView.findViewById(R.id.boundary);
		ViewGroup.LayoutParams l1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		linearLayout.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20]);
		linearLayout.setLayoutParams(l1);
		
		linearLayout = (LinearLayout)rootView.findViewById(R.id.what_layout);
		linearLayout.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20]);
		
		TextView title = (TextView)rootView.findViewById(R.id.title);
		title.setText(Html.fromHtml(buildScoreSummary()));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[24]);
		
		TextView query_time = (TextView)rootView.findViewById(R.id.querytime);
		query_time.setText("查询时间：" + queryTime);
		query_time.setTextColor(ScreenDimens.colorGreyText);
		query_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[24]);
		
		LinearLayout container = (LinearLayout)rootView.findViewById(R.id.container);
		container.removeAllViews();
		
		// Mirrors the guard in onCreateView that decides whether the three blocks were created.
		if (scoreInfo == null || MyScoreActivity.scorePage == 0) {
			return;
		}
		
		// The more-gifts block is added and rendered only when history has at least one entry;
		// once past the guard, the exchange and boutique blocks always appear.
		boolean hasMoreGift = (scoreInfo.history != null && scoreInfo.history.size() >  0);
		// Each block's view is attached first and rendered afterwards; render works on the same
		// header view that getView returns here.
		container.addView(exchangeBlock.getView());
		if (hasMoreGift) {
			container.addView(moreGiftBlock.getView());
		}
		container.addView(boutiqueBlock.getView());
		
		exchangeBlock.render();
		if (hasMoreGift) {
			moreGiftBlock.render();
		}
		boutiqueBlock.render();
		
	}
	
	/**
	 * Only stores the references; nothing is redrawn until onCreateView or refreshContent runs.
	 */
	public void setScoreData(Context context, MyScoreActivity.ScoreData data) {
		this.context = context;
		scoreInfo = data;
	}
	
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Without a context from setScoreData the pull is ignored; a context that is not a
		// MyScoreActivity fails the cast.
		if(context!=null){
			((MyScoreActivity)context).onRefresh(refreshView);
		}
	}

	@Override
	public synchronized View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.scoreservice, null);
		
		rootView.findViewById(R.id.what_layout).setVisibility(View.VISIBLE);
		
		scrollView = (PullToRefreshScrollView)rootView.findViewById(R.id.pull_refresh_scroll);
		scrollView.setOnRefreshListener(this);
		
		queryTime = MyMobileFragment.dateFormat.format(new Date());
		
		// The boutique block never gets items, so render turns it into a single link row instead
		// of a list.
		if (scoreInfo != null && MyScoreActivity.scorePage != 0) {
			exchangeBlock = new GiftBlock(R.drawable.score1, "我能兑换的礼品");
			moreGiftBlock = new GiftBlock(R.drawable.score2, "更多礼品");
			boutiqueBlock = new GiftBlock(R.drawable.score3, "更多精彩尽在12580积分商城");
			
			exchangeBlock.setItems(scoreInfo.items);
			moreGiftBlock.setItems(scoreInfo.history);
			
			// The more-gifts block starts collapsed, while the exchange block keeps the default
			// expanded state.
			moreGiftBlock.setExpanded(false);
		}
		
		refreshContent();
		
		return rootView;
	}
	
	/**
	 * One titled section: a header with an icon and an indicator, followed by a list that can
	 * collapse when the block has items. The header view is inflated once and reused.
	 */
	class GiftBlock {
		private final int iconRes;
		private final String title;
		private List items = null;
		
		boolean expanded = true;
		final ScoreServiceFragment owner = ScoreServiceFragment.this;
		
		/**
		 * Chosen in the constructor by matching the title text, with an empty string for any other
		 * title. It is passed to each row's click listener as the report name.
		 */
		final String targetType;
		
		public GiftBlock(int icon, String text) {
			iconRes = icon;
			title = text;
			if ("我能兑换的礼品".equals(text)) {
				targetType = ProductCodes.code20802;
			} else if ("更多礼品".equals(text)) {
				targetType = ProductCodes.code20803;
			} else if ("更多精彩尽在12580积分商城".equals(text)) {
				targetType = ProductCodes.mallCode;
			} else {
				targetType = "";
			}
		}
		
		private View headerView = null;
		/**
		 * Built on the first render that is expanded and has items, and never rebuilt afterwards,
		 * so items set later won't show up as new rows.
		 */
		private View[] rowViews = null;

		/**
		 * Inflates lazily through the outer context, so setScoreData must already have supplied
		 * one.
		 */
		public View getView() {
			if (headerView == null) {
				headerView = LayoutInflater.from(context).inflate(R.layout.scoreserviceitem, null);
			}
			return headerView;
		}

		public void setItems(List items) {
			this.items = items;
		}
		
		public void setExpanded(boolean yes) {
			expanded = yes;
		}

		/**
		 * Lays out the header, then takes one of three forms: with items and expanded, the list;
		 * with items but collapsed or empty, a closed header; without items, a link row.
		 */
		@SuppressWarnings("unchecked")
		public void render() {
			getView();
			
			LinearLayout linearLayout = (LinearLayout)headerView.findViewById(R.id.boundary);
			linearLayout.setPadding(0, ScreenDimens.scaleTable[12], 0, 0);
			
			LinearLayout bg = (LinearLayout)headerView.findViewById(R.id.background);
			
			LinearLayout titleLayout = (LinearLayout)headerView.findViewById(R.id.titlelayout);
			MyMobileFragment.setHeight(titleLayout, ScreenDimens.scaleTable[108]);
			titleLayout.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[0]);
			
			ImageView icon = (ImageView)headerView.findViewById(R.id.image1);
			MyMobileFragment.setSize(icon, ScreenDimens.scaleTable[77], ScreenDimens.scaleTable[77]);
			icon.setImageResource(iconRes);
			
			TextView text = (TextView)headerView.findViewById(R.id.title);
			text.setText(title);
			text.setTextColor(MyMobileFragment.colorHigh);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[30]);
			
			ImageView indi = (ImageView)headerView.findViewById(R.id.indicator);
			((LinearLayout)indi.getParent()).setPadding(0, 0, ScreenDimens.scaleTable[22], 0);
			if (items != null) {
				// A new ToggleClickListener is attached on every render and replaces the previous
				// one.
				titleLayout.setOnClickListener(new ToggleClickListener(this));
				
				// show indicator
				MyMobileFragment.setSize(indi, ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[32]);
				indi.setImageResource(expanded ? R.drawable.flowquerypackageupbtn : R.drawable.flowquerypackagedownbtn);
				
				LinearLayout container = (LinearLayout)headerView.findViewById(R.id.values);
				// Expanded with rows: the whole block gets a white rounded frame, and the header
				// gets radii only in its first two corner slots, so the header and list read as
				// one card.
				if (expanded && items.size() > 0) {
					ScreenDimens.setRoundedBackground(bg, 0xffffffff, ScreenDimens.scaleTable[10], ScreenDimens.scaleTable[10],
							ScreenDimens.scaleTable[10], ScreenDimens.scaleTable[10], 0xffd8d8d8, 1);
					ScreenDimens.setRoundedBackground(titleLayout, 0xfff8f8f8, ScreenDimens.scaleTable[10], ScreenDimens.scaleTable[10],
							0, 0, 0xffd8d8d8, 1);
					
					MyMobileFragment.setHeight(container, ViewGroup.LayoutParams.WRAP_CONTENT);
					
					// Rows are created only once. Later expanded renders keep the existing rows
					// and only reset the container height to wrap content.
					if (rowViews == null) {
						rowViews = new View[items.size()];
						
						for (int i = 0; i < rowViews.length; i++) {
							// A divider goes before every row except the first, so n rows add n-1
							// lines; for example, 3 entries put 5 views into the container.
							if (i != 0) {
								ImageView line = new ImageView(context);
								line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
								line.setBackgroundResource(R.drawable.mymobile_line);
								container.addView(line);
							}
							// Items are cast to ScoreEntry, so a list of any other type fails
							// here.
							MyScoreActivity.ScoreData.ScoreEntry entry = (MyScoreActivity.ScoreData.ScoreEntry)items.get(i);
							rowViews[i] = LayoutInflater.from(context).inflate(R.layout.texttextimage, null);

							LinearLayout item = (LinearLayout)rowViews[i].findViewById(R.id.itemlayout);
							ViewGroup.LayoutParams l = item.getLayoutParams();
							if (l == null) {
								l = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							}
							l.height = ScreenDimens.scaleTable[108];
							item.setLayoutParams(l);
							item.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[22], ScreenDimens.scaleTable[0]);
							// Each row opens the detail screen for entry.title and reports this
							// block's targetType.
							item.setOnClickListener(new ScoreItemClickListener(entry.title, targetType));
							
							TextView text1 = (TextView)rowViews[i].findViewById(R.id.text1);
							MyMobileFragment.setWidth(text1, ScreenDimens.scaleTable[528]);
							text1.setText(entry.content);
							text1.setTextColor(ScreenDimens.colorDarkGrey);
							text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[30]);
							
							TextView text2 = (TextView)rowViews[i].findViewById(R.id.text2);
							MyMobileFragment.setWidth(text2, ScreenDimens.scaleTable[90]);
							text2.setText(entry.date);
							text2.setTextColor(ScreenDimens.colorBlueMid);
							text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[30]);
							
							ImageView i1 = (ImageView)rowViews[i].findViewById(R.id.indicator);
							MyMobileFragment.setSize(i1, ScreenDimens.scaleTable[17], ScreenDimens.scaleTable[26]);
							i1.setImageResource(R.drawable.arrow);
							
							container.addView(rowViews[i]);
						}
					}

				} else {
					// Collapsed or empty: a height of 0 hides the rows without removing them, and
					// the header alone is rounded on all four radii.
					MyMobileFragment.setHeight(container, 0);
					ScreenDimens.setRoundedBackground(titleLayout, 0xfff8f8f8, ScreenDimens.scaleTable[10], ScreenDimens.scaleTable[10],
							ScreenDimens.scaleTable[10], ScreenDimens.scaleTable[10], 0xffd8d8d8, 1);
				}
			} else {
				// Without items, the block becomes a single tappable row with a right arrow, and
				// its click is given to MallLinkClickListener.
				ScreenDimens.setRoundedBackground(bg, 0xfff8f8f8, ScreenDimens.scaleTable[10], ScreenDimens.scaleTable[10],
						ScreenDimens.scaleTable[10], ScreenDimens.scaleTable[10], 0xffd8d8d8, 1);
				titleLayout.setOnClickListener(new MallLinkClickListener(this));
				
				// show enter image
				MyMobileFragment.setSize(indi, ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[32]);
				indi.setImageResource(R.drawable.arrowgreenright);
			}
	
		}
	}
	
	/**
	 * Opens ScoreDetailActivity with the entry id as ScoreId and scoreInfo.total as Score, then
	 * sends the report name through BjApplication.sendMessageAlt.
	 */
	private class ScoreItemClickListener implements View.OnClickListener {

		private final String scoreId;
		private final String reportName;
		
		public ScoreItemClickListener(String id, String name) {
			scoreId = id;
			reportName = name;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ScoreDetailActivity.class);
			intent.putExtra("ScoreId", scoreId);
			intent.putExtra("Score", scoreInfo.total);
			context.startActivity(intent);
			BjApplication.sendMessageAlt(reportName);
		}

	}

}
