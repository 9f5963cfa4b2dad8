/*
 * Shows the screen for a color-ring business the user has already subscribed to. It lists current
 * rings, the user's ring library, a hot-ring list, a link to the ring website, a collapsible panel
 * of related offers and an unsubscribe button. onCreate reads the intent extras and strings,
 * builds the page from the still-empty collections, and then starts the owned-ring, current-ring
 * and relation queries. Each query reports through its own listener, which posts a message to the
 * shared handler: a positive code on finish, or the negated code with the error code in arg1 and
 * the message in obj. The page is built by buildContent, which can be called again because it
 * reuses the scroll view and refills it from the shared collections.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.raldara.ms.ui.UiConstants;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.IndexedList;
import com.raldara.ms.ui.entity.ItemSet;
import com.raldara.ms.ui.entity.MultiList;
import com.raldara.ms.ui.entity.RingInfo;
import com.raldara.ms.ui.entity.NoteEntity;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.request.QuerySetToneService;
import com.raldara.ms.ui.request.RelationQueryService;
import com.raldara.ms.ui.request.ToneQueryTask;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.ExpandableHeaderLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ColorRingUnsubscribeActivity extends BjBaseActivity {
	/**
	 * Reports the current-ring query: 102 when loading finishes, and -102 on failure with the
	 * error code and message attached.
	 */
	class CurrentRingLoadListener implements HttpService.DataListener {
		@Override
		public void loadDataError(int code, String errorMsg) {
			Message msg = handler.obtainMessage();
			msg.what = -102;
			msg.arg1 = code;
			msg.obj = errorMsg;
			msg.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(102);
		}
	}

	/**
	 * Reports the relation query started by loadHotRings: 104 on finish, -104 on failure.
	 */
	class HotRingLoadListener implements HttpService.DataListener {
		@Override
		public void loadDataError(int code, String errorMsg) {
			Message msg = handler.obtainMessage();
			msg.what = -104;
			msg.arg1 = code;
			msg.obj = errorMsg;
			msg.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(104);
		}
	}

	/**
	 * Reports the owned-ring query from loadOwnedRings: 101 on finish, -101 on failure.
	 */
	class OwnedRingLoadListener implements HttpService.DataListener {
		@Override
		public void loadDataError(int code, String errorMsg) {
			Message msg = handler.obtainMessage();
			msg.what = -101;
			msg.arg1 = code;
			msg.obj = errorMsg;
			msg.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(101);
		}
	}

	/**
	 * Posts 105 or -105 in the same pattern; no request in this class is given this listener.
	 */
	class ReloadLoadListener implements HttpService.DataListener {
		@Override
		public void loadDataError(int code, String errorMsg) {
			Message msg = handler.obtainMessage();
			msg.what = -105;
			msg.arg1 = code;
			msg.obj = errorMsg;
			msg.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(105);
		}
	}

	/**
	 * Reports the order request from requestUnsubscribe: 100 on finish, -100 on failure.
	 */
	class UnsubscribeLoadListener implements HttpService.DataListener {
		@Override
		public void loadDataError(int code, String errorMsg) {
			Message msg = handler.obtainMessage();
			msg.what = -100;
			msg.arg1 = code;
			msg.obj = errorMsg;
			msg.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(100);
		}
	}

	static final String bizKeyHint;
	private static final String titleKey;
	String bizCode;
	private RelativeLayout currentRingRow;
	/**
	 * Filled by QuerySetToneService; buildContent reads its items as NoteEntity, showing the title
	 * on the left and the link on the right.
	 */
	ItemSet currentRings;
	private final CurrentRingLoadListener currentListener = new CurrentRingLoadListener();
	String dialogTitle;
	private String commonText;
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private String detailUrl;
	private final HotRingLoadListener hotListener = new HotRingLoadListener();
	private RelativeLayout hotRingRow;
	/**
	 * All five listeners post here, so every query result is handled by the
	 * ColorRingUnsubscribeHandler callback, not inside the listeners.
	 */
	private final Handler handler;
	boolean loading;
	private final OwnedRingLoadListener ownedListener = new OwnedRingLoadListener();
	/**
	 * buildContent shows the RingInfo entries in first under the library heading and those in
	 * second under the hot-ring heading.
	 */
	MultiList ownedRings;
	private String name;
	final ReloadLoadListener reloadListener = new ReloadLoadListener();
	int retryCount;
	/**
	 * Created on first use in loadHotRings and passed to RelationQueryService to be filled.
	 */
	IndexedList ringSite;
	String serialNo;
	/**
	 * SubscribeItem entries shown in the related-offers panel; when it is empty the panel is
	 * hidden.
	 */
	Vector subscribedList;
	SubscribeItem subscribedItem;
	String orderSuccessText;
	String unsubscribeSuccessText;
	private TextView unsubscribeButton;
	private TextView orderButton;
	private final UnsubscribeLoadListener unsubscribeListener = new UnsubscribeLoadListener();
	String orderText;
	private String unsubscribeText;

	static {
		// Both keys are resolved once, when the class is initialized, so BjApplication.urlConfig
		// must already be set before this activity class is first used.
		titleKey = BjApplication.urlConfig.urlFor(11);
		bizKeyHint = BjApplication.urlConfig.urlFor(12);
	}

	public ColorRingUnsubscribeActivity() {
		ownedRings = new MultiList();
		ringSite = null;
		currentRings = new ItemSet();
		retryCount = 3;
		loading = false;
		subscribedList = new Vector();
		// Handler(Callback) binds to the looper of the thread running the constructor, so messages
		// posted from the query listeners are handled on that thread.
		handler = new Handler(new ColorRingUnsubscribeHandler(this));
	}

	/**
	 * Shows a progress dialog and sends an order request for the given id, with "0" as the first
	 * string argument and an empty string and 0 as the last two. The outcome comes back through
	 * unsubscribeListener as message 100 or -100.
	 */
	void requestUnsubscribe(String id) {
		DialogUtil.showProgress(this, new ColorRingNoOpListener(this), null);
		new OrderService(this, unsubscribeListener, String.valueOf(0), id, "",
				0).requestOrder();
	}

	/**
	 * Rebuilds the whole page from currentRings, ownedRings and subscribedList as they are at call
	 * time. Calling it again after the data has loaded replaces the old views rather than adding
	 * to them.
	 */
	final void buildContent() {
		if (scrollView == null) {
			scrollView = new ScrollView(this);
			scrollView.setBackgroundColor(UiConstants.colorGreyLight2);
			addContentView(scrollView);
		}
		scrollView.removeAllViews();
		contentLayout = new LinearLayout(this);
		contentLayout.setPadding(UiConstants.dimen12Scaled, UiConstants.dimen12Scaled * 2,
				UiConstants.dimen12Scaled, UiConstants.dimen12Scaled * 2);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(contentLayout);
		// Top row: a "subscribed" notice plus a "details" label and an arrow; its click is handled
		// by ColorRingExitListener.
		currentRingRow = new RelativeLayout(this);
		currentRingRow.setPadding(UiConstants.dimen10, UiConstants.dimen10, UiConstants.dimen10,
				UiConstants.dimen10);
		currentRingRow.setOnClickListener(new ColorRingExitListener(this));
		TextView textView = new TextView(this);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimen26);
		textView.setText("您已订购该业务!");
		textView.setTextColor(UiConstants.colorBlueMid);
		currentRingRow.addView(textView);
		ImageView imageView = new ImageView(this);
		imageView.setId(R.id.textView_info);
		imageView.setBackgroundResource(R.drawable.setup_arrow);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		currentRingRow.addView(imageView, layoutParams);
		textView = new TextView(this);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimen26);
		textView.setText("详情");
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.textView_info);
		layoutParams.rightMargin = UiConstants.dimen12Scaled;
		currentRingRow.addView(textView, layoutParams);
		UiConstants.setBackgroundStyle(currentRingRow, UiConstants.colorPinkLight, true, false);
		contentLayout.addView(currentRingRow);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, UiConstants.dimen10, 0, 0);
		contentLayout.addView(linearLayout, params);
		textView = new TextView(this);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimen26);
		textView.setText("当前铃音:");
		textView.setTextColor(UiConstants.colorBlueMid);
		textView.setPadding(UiConstants.dimen10, UiConstants.dimen10, UiConstants.dimen10, UiConstants.dimen10);
		// Section headers pass the corner radius in the first two slots and the last row passes it
		// in the other two, so each header and its final row round the two ends of one block.
		UiConstants.setRoundedBackground(textView, UiConstants.colorPinkLight,
				UiConstants.defaultCornerRadius, UiConstants.defaultCornerRadius, 0.0F, 0.0F,
				0, 0);
		linearLayout.addView(textView);
		// With no current rings, a single placeholder row is shown, styled like a last row so the
		// block still closes.
		if(currentRings.items.size() == 0){
			RelativeLayout ringRow = new RelativeLayout(this);
			ringRow.setPadding(UiConstants.dimen10, UiConstants.dimen10, UiConstants.dimen10,
					UiConstants.dimen10);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The 2px top margin leaves a thin gap between stacked rows.
			params.setMargins(0, 2, 0, 0);
			linearLayout.addView(ringRow, params);
			textView = new TextView(this);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimen26);
			textView.setText("您还没有设置当前铃音");
			ringRow.addView(textView);
			UiConstants.setRoundedBackground(ringRow, -1, 0.0F, 0.0F,
					UiConstants.defaultCornerRadius, UiConstants.defaultCornerRadius, 0, 0);
		}
		for (int i = 0; i < currentRings.items.size(); i++) {
			RelativeLayout ringRow = new RelativeLayout(this);
			ringRow.setPadding(UiConstants.dimen10, UiConstants.dimen10, UiConstants.dimen10,
					UiConstants.dimen10);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 2, 0, 0);
			linearLayout.addView(ringRow, params);
			textView = new TextView(this);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimen26);
			textView.setText(((NoteEntity) currentRings.items.get(i)).title);
			ringRow.addView(textView);
			textView = new TextView(this);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimen24);
			textView.setText(((NoteEntity) currentRings.items.get(i)).link);
			textView.setTextColor(UiConstants.colorBlueMid);
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ringRow.addView(textView, layoutParams);
			// Only the last row gets rounded corners, and the others get plain white. With 3
			// items, rows 0 and 1 are white and row 2 is rounded.
			if (i == currentRings.items.size() - 1)
				UiConstants.setRoundedBackground(ringRow, -1, 0.0F, 0.0F,
						UiConstants.defaultCornerRadius, UiConstants.defaultCornerRadius, 0, 0);
			else
				ringRow.setBackgroundColor(Color.WHITE);
		}
		linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, UiConstants.dimen12Scaled * 2, 0, UiConstants.dimen12Scaled * 2);
		linearLayout.setLayoutParams(params);
		contentLayout.addView(linearLayout);
		textView = new TextView(this);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimen26);
		textView.setText("我的铃音库:");
		textView.setTextColor(UiConstants.colorBlueMid);
		textView.setPadding(UiConstants.dimen10, UiConstants.dimen10, UiConstants.dimen10, UiConstants.dimen10);
		UiConstants.setRoundedBackground(textView, UiConstants.colorPinkLight,
				UiConstants.defaultCornerRadius, UiConstants.defaultCornerRadius, 0.0F, 0.0F,
				0, 0);
		linearLayout.addView(textView);
		// An empty library gets one placeholder line in place of the ring list.
		if(ownedRings.first.size() == 0){
			textView = new TextView(this);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimen26);
			textView.setText("您还没有购买铃音");
			textView.setPadding(UiConstants.dimen10, UiConstants.dimen10, UiConstants.dimen10, UiConstants.dimen10);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 2, 0, 0);
			textView.setLayoutParams(params);
			linearLayout.addView(textView);
			UiConstants.setRoundedBackground(textView, -1, 0.0F, 0.0F,
					UiConstants.defaultCornerRadius, UiConstants.defaultCornerRadius, 0, 0);
		}
		for (int i = 0; i < ownedRings.first.size(); i++) {
			textView = new TextView(this);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimen26);
			textView.setText(((RingInfo) ownedRings.first.get(i)).name);
			textView.setPadding(UiConstants.dimen10, UiConstants.dimen10, UiConstants.dimen10,
					UiConstants.dimen10);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 2, 0, 0);
			textView.setLayoutParams(params);
			if (i == ownedRings.first.size() - 1)
				UiConstants.setRoundedBackground(textView, -1, 0.0F, 0.0F,
						UiConstants.defaultCornerRadius, UiConstants.defaultCornerRadius, 0, 0);
			else
				textView.setBackgroundColor(Color.WHITE);
			linearLayout.addView(textView);
		}
		LinearLayout linearLayout2 = new LinearLayout(this);
		linearLayout2.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(linearLayout2);
		textView = new TextView(this);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimen26);
		textView.setText("热门铃音:");
		textView.setTextColor(UiConstants.colorBlueMid);
		textView.setPadding(UiConstants.dimen10, UiConstants.dimen10, UiConstants.dimen10, UiConstants.dimen10);
		UiConstants.setRoundedBackground(textView, UiConstants.colorPinkLight,
				UiConstants.defaultCornerRadius, UiConstants.defaultCornerRadius, 0.0F, 0.0F,
				0, 0);
		linearLayout2.addView(textView);
		// The hot section lists ownedRings.second and has no empty placeholder, so with zero
		// entries only its header shows.
		for (int i = 0; i < ownedRings.second.size(); i++) {
			textView = new TextView(this);
			textView.setPadding(UiConstants.dimen10, UiConstants.dimen10, UiConstants.dimen10,
					UiConstants.dimen10);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimen26);
			// A non-null remark is appended in parentheses: name "A" with remark "B" shows as
			// "A(B)".
			if (((RingInfo) ownedRings.second.get(i)).remark != null) {
				textView.setText(((RingInfo) ownedRings.second.get(i)).name + "("
						+ ((RingInfo) ownedRings.second.get(i)).remark + ")");
			} else {
				textView.setText(((RingInfo) ownedRings.second.get(i)).name);
			}
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 2, 0, 0);
			textView.setLayoutParams(params);
			if (i == ownedRings.second.size() - 1)
				UiConstants.setRoundedBackground(textView, -1, 0.0F, 0.0F,
						UiConstants.defaultCornerRadius, UiConstants.defaultCornerRadius, 0, 0);
			else
				textView.setBackgroundColor(Color.WHITE);
			linearLayout2.addView(textView);
		}
		LinearLayout linearLayout3 = new LinearLayout(this);
		linearLayout3.setOrientation(LinearLayout.VERTICAL);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, UiConstants.dimen12Scaled * 2, 0, UiConstants.dimen12Scaled * 2);
		linearLayout3.setLayoutParams(params);
		contentLayout.addView(linearLayout3);
		hotRingRow = new RelativeLayout(this);
		hotRingRow.setPadding(UiConstants.dimen10, UiConstants.dimen10, UiConstants.dimen10,
				UiConstants.dimen10);
		hotRingRow.setBackgroundColor(Color.WHITE);
		linearLayout3.addView(hotRingRow);
		textView = new TextView(this);
		textView.setId(431);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimen26);
		textView.setText("访问彩铃网站");
		textView.setTextColor(UiConstants.colorBlueMid);
		hotRingRow.addView(textView);
		textView = new TextView(this);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimenSmall);
		textView.setText("铃音试听设置、获取更多热门信息");
		textView.setTextColor(Color.LTGRAY);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW, 431);
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 431);
		hotRingRow.addView(textView, layoutParams);
		imageView = new ImageView(this);
		imageView.setBackgroundResource(R.drawable.setup_arrow);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		hotRingRow.addView(imageView, layoutParams);
		UiConstants.setRoundedBackground(hotRingRow, -1, UiConstants.defaultCornerRadius,
				UiConstants.defaultCornerRadius, UiConstants.defaultCornerRadius,
				UiConstants.defaultCornerRadius, 0, 0);
		// The whole website row is clickable and handled by ColorRingWebOpener.
		hotRingRow.setOnClickListener(new ColorRingWebOpener(this));
		ExpandableHeaderLayout relatedPanel = new ExpandableHeaderLayout(this);
		relatedPanel.setTitle("订购了该业务的用户还订购了");
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, UiConstants.dimen12Scaled, 0, 0);
		relatedPanel.setLayoutParams(params);
		// The related panel starts collapsed and is hidden entirely when subscribedList is empty.
		relatedPanel.setExpanded(false);
		contentLayout.addView(relatedPanel);
		if (subscribedList.size() == 0)
			relatedPanel.setVisibility(View.GONE);
		Iterator iterator = subscribedList.iterator();
		while (iterator.hasNext()) {
			SubscribeItem item = (SubscribeItem) iterator.next();
			// Each offer gets its own inflated subscribe_item layout, with no parent passed,
			// before being added to the panel.
			LinearLayout itemLayout = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.subscribe_item, null);
			itemLayout.setPadding(UiConstants.dimen10, UiConstants.dimen10, UiConstants.dimen10,
					UiConstants.dimen10);
			textView = (TextView) itemLayout
					.findViewById(R.id.textView_name);
			textView.setText(item.name);
			textView.getPaint().setFakeBoldText(true);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimen26);
			textView = (TextView) itemLayout.findViewById(R.id.textView_fee);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimen24);
			// The fee line colors the label grey and the fee value blue, inserting feeDesc
			// directly into the HTML string.
			textView.setText(Html
					.fromHtml("<font color=\"#a1a1a1\">资费:</font><font color=\"#0194dc\">"
							+ item.feeDesc + "</font>"));
			// The orderButton field is reassigned for each offer, so after the loop it refers to
			// the last offer's button. Each button carries its SubscribeItem in its tag for
			// ColorRingOrderListener to read.
			orderButton = (TextView) itemLayout
					.findViewById(R.id.imageView1);
			orderButton.setTextColor(Color.WHITE);
			orderButton.setTextSize(UiConstants.dimen26);
			orderButton.setGravity(Gravity.CENTER);
			orderButton.setText("立即订购");
			orderButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimen24);
			orderButton.setTag(item);
			layoutParams = new RelativeLayout.LayoutParams(UiConstants.scaleTable[164],
					UiConstants.scaleTable[64]);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			orderButton.setLayoutParams(layoutParams);
			orderButton.setOnClickListener(new ColorRingOrderListener(this));
			textView = (TextView) itemLayout.findViewById(R.id.textView_info);
			textView.setTextColor(Color.LTGRAY);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimen24);
			textView.setSingleLine();
			textView.setText(item.desc);
			relatedPanel.addContentView(itemLayout);
		}
		// The unsubscribe button goes last, below every section; its click goes to
		// ColorRingUnsubscribeClickListener.
		unsubscribeButton = new TextView(this);
		unsubscribeButton.setText("退订业务");
		unsubscribeButton.setTextColor(Color.WHITE);
		unsubscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimen42);
		unsubscribeButton.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiConstants.dimen76);
		layoutParams1.setMargins(UiConstants.dimen10, UiConstants.dimen12Scaled, UiConstants.dimen10, 0);
		unsubscribeButton.setLayoutParams(layoutParams1);
		unsubscribeButton.setOnClickListener(new ColorRingUnsubscribeClickListener(this));
		unsubscribeButton.setBackgroundResource(R.drawable.loginbtn);
		contentLayout.addView(unsubscribeButton);
	}

	/**
	 * Shows a progress dialog with no listeners, recreates ownedRings if it was cleared, and has
	 * ToneQueryTask fill it. The result arrives as message 101 or -101.
	 */
	private void loadOwnedRings() {
		DialogUtil.showProgress(this, null, null);
		if (ownedRings == null) {
			ownedRings = new MultiList();
		}
		new ToneQueryTask(this, ownedRings, ownedListener).queryTones();
	}

	/**
	 * Fills currentRings through QuerySetToneService, recreating it if null. The result arrives as
	 * 102 or -102; unlike the owned-ring load, this opens no dialog of its own.
	 */
	private void loadCurrentRings() {
		if (currentRings == null)
			currentRings = new ItemSet();
		new QuerySetToneService(this, currentRings, currentListener)
				.requestSetTone();
	}

	/**
	 * Queries related data for bizCode into ringSite. bizCode is null when the "bizcode" extra is
	 * absent, and it is passed on unchanged.
	 */
	private void loadHotRings() {
		if (ringSite == null) {
			ringSite = new IndexedList();
		}
		new RelationQueryService(this, ringSite, hotListener).query(bizCode);
	}

	/**
	 * Confirm runs ColorRingUnsubscribeListener and cancel runs ColorRingStatsListener; the title
	 * and message come from loadStrings, so that must run first.
	 */
	final void showUnsubscribeDialog() {
		DialogUtil.showConfirmDialog(this, dialogTitle, unsubscribeText, "确定",
				new ColorRingUnsubscribeListener(this), "取消",
				new ColorRingStatsListener(this));
	}

	/**
	 * Opens the detail URL built in readIntentExtras in a WebActivity, titled as business details.
	 */
	final void openDetailPage() {
		Intent intent = new Intent(this, WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", "业务详情");
		bundle.putString("url", detailUrl);
		intent.putExtras(bundle);
		startActivity(new Intent(intent));
	}

	/**
	 * Must run before anything that reads bizCode, name or detailUrl. If the "bizcode" extra is
	 * missing, string concatenation puts the text "null" into detailUrl.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		bizCode = intent.getStringExtra("bizcode");
		serialNo = intent.getStringExtra("no");
		detailUrl = "http://portal.example:12065/detail/" + bizCode + ".html";
	}

	/**
	 * Caches the dialog and status texts from resources once, so dialogs and handlers can use them
	 * without further lookups.
	 */
	private void loadStrings() {
		dialogTitle = getString(R.string.client_msg_yewu_title);
		orderText = getString(R.string.client_msg_yewu_dinggou_text);
		unsubscribeText = getString(R.string.client_msg_yewu_tuiding_text);
		commonText = getString(R.string.client_msg_common);
		orderSuccessText = getString(R.string.client_msg_yewu_dinggou_success);
		unsubscribeSuccessText = getString(R.string.client_msg_yewu_tuiding_success);
	}

	/**
	 * Extras and strings are read before setTitle and buildContent use them. The page is drawn
	 * first with empty collections, showing placeholders, and the three queries are started back
	 * to back afterwards. Their results return through handler messages.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		readIntentExtras();
		loadStrings();
		setTitle(name, false);
		buildContent();
		loadOwnedRings();
		loadCurrentRings();
		loadHotRings();
		// Records a tracking event carrying bizCode and the fixed value "20".
		HashMap hashMap = new HashMap();
		hashMap.put(WebtrendsTracker.paramSiN, bizCode);
		hashMap.put(WebtrendsTracker.paramSiX, "20");
		WebtrendsTracker.trackButtonClick(hashMap);
	}

}
