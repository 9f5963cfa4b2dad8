/*
 * Shows one subscribed business, the user's two relation lists and related businesses, and offers
 * an unsubscribe button. onCreate reads the business name, code and order number from the intent,
 * draws the page from the still-empty data, then starts two requests. Every request reports
 * through one of four DataListener inner classes. Each posts its own positive message code on
 * success, or the negated code with the error code and text on failure, to a single Handler.
 * buildLayout can run again to redraw the page from relationLists and relatedBizList. Click
 * listeners built with this activity drive the header, open, subscribe and unsubscribe actions.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.IndexedList;
import com.raldara.ms.ui.entity.PairedLists;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.request.CancelServiceQuery;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.request.QqtRequest;
import com.raldara.ms.ui.request.RelationQueryService;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.ExpandableHeaderLayout;

import java.util.HashMap;
import java.util.Vector;

public class QinQingTongUnsubscribeActivity extends BjBaseActivity {

	private static final String bizKey;
	static final String cancelKeyText;
	static {
		// values are looked up by index in the application configuration
		cancelKeyText = BjApplication.appConfig.getValue(21);
		bizKey = BjApplication.appConfig.getValue(22);
	}

	/**
	 * Listener for the cancel request sent by doUnsubscribe: success posts 105, failure posts -105
	 * carrying the error code in arg1 and the message text in obj.
	 */
	class UnsubscribeCallback implements HttpService.DataListener {
		@Override
		public void loadDataError(int code, String msg) {
			// obtainMessage returns a pooled Message already aimed at handler, so sendToTarget
			// delivers it without naming the handler again.
			Message message = handler.obtainMessage();
			message.what = -105;
			message.arg1 = code;
			message.obj = msg;
			message.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(105);
		}
	}

	/**
	 * Listener for the order request sent by queryBizStatus: posts 100 on success or -100 with
	 * code and text on failure.
	 */
	class QueryCallback implements HttpService.DataListener {
		@Override
		public void loadDataError(int code, String msg) {
			Message message = handler.obtainMessage();
			message.what = -100;
			message.arg1 = code;
			message.obj = msg;
			message.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(100);
		}
	}

	/**
	 * Listener handed to the QqtRequest in loadRelations: posts 101 on success or -101 with code
	 * and text on failure.
	 */
	class SubscribeCallback implements HttpService.DataListener {
		@Override
		public void loadDataError(int code, String msg) {
			Message message = handler.obtainMessage();
			message.what = -101;
			message.arg1 = code;
			message.obj = msg;
			message.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(101);
		}
	}

	/**
	 * Listener handed to the RelationQueryService in loadQueryResult: posts 104 on success or -104
	 * with code and text on failure.
	 */
	class CancelCallback implements HttpService.DataListener {
		@Override
		public void loadDataError(int code, String msg) {
			Message message = handler.obtainMessage();
			message.what = -104;
			message.arg1 = code;
			message.obj = msg;
			message.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(104);
		}
	}

	String titleText;
	String unsubscribeText;
	String subscribeText;
	private String commonMsg;
	String unsubscribeSuccessMsg;
	String subscribeSuccessMsg;
	private String bizName;
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private RelativeLayout headerLayout;
	private TextView openButton;

	private String detailUrl;
	SubscribeItem bizInfo;
	private TextView cancelButton;
	private TextView subscribeButton;
	String bizCode;

	/**
	 * Filled by loadRelations; buildLayout renders first under the first relation header and
	 * second under the second, one row per entry.
	 */
	PairedLists relationLists = new PairedLists();
	/**
	 * Filled by loadQueryResult for bizCode; the null checks in the load methods recreate these
	 * holders if they are ever cleared.
	 */
	IndexedList queryResult = new IndexedList();
	/**
	 * SubscribeItem entries shown as recommendations; when it is empty, buildLayout hides the
	 * whole recommendation section.
	 */
	Vector relatedBizList = new Vector();
	int mode = 2;
	boolean finished = false;

	/**
	 * One listener per request kind, so every result reaches the handler under a message code that
	 * tells which request finished.
	 */
	private final UnsubscribeCallback unsubscribeListener = new UnsubscribeCallback();
	private final QueryCallback queryListener = new QueryCallback();
	private final SubscribeCallback subscribeListener = new SubscribeCallback();
	private final CancelCallback cancelListener = new CancelCallback();

	private String orderNo;

	/**
	 * Shows a progress dialog, then sends an order request with the literal "0", the given
	 * service, an empty string and 0; the result arrives as message 100 or -100.
	 */
	void queryBizStatus(String service) {
		DialogUtil.showProgress(this, new NoopQinQingTongListener(this), null);
		new OrderService(this, queryListener, String.valueOf(0), service, "",
				0).requestOrder();
	}

	/**
	 * Only an existence check: getPackageInfo throws NameNotFoundException for an unknown package,
	 * which is the sole path to false. Flag 1 also asks for the package's activities, and the
	 * result is discarded.
	 */
	boolean isPackageInstalled(String packagename) {
		PackageManager packageManager = getPackageManager();
		try {
			packageManager.getPackageInfo(packagename, 1);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * The scroll view is created and attached on the first call only and emptied on every call.
	 * Calling this again after data arrives therefore replaces the page instead of stacking a
	 * second copy under the first.
	 */
	final void buildLayout() {
		if (scrollView == null) {
			scrollView = new ScrollView(this);
			scrollView.setBackgroundColor(ScreenDimens.colorGreyLight2);
			addContentView(scrollView);
		}
		scrollView.removeAllViews();
		// A fresh content column is built on every call, so views and fields such as openButton
		// and cancelButton always refer to the latest rendering.
		contentLayout = new LinearLayout(this);
		contentLayout.setPadding(ScreenDimens.dimen12Scaled, 2 * ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled, 2 * ScreenDimens.dimen12Scaled);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(contentLayout);

		headerLayout = new RelativeLayout(this);
		headerLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
		// The listener sits on the whole header row, so a tap anywhere on it, not just on the
		// arrow, triggers it.
		headerLayout.setOnClickListener(new UnsubscribeClickListener(this));

		TextView Loved = new TextView(this);
		Loved.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		Loved.setText("您已订购该业务!");
		Loved.setTextColor(ScreenDimens.colorBlueMid);

		headerLayout.addView(Loved);

		ImageView myImageView = new ImageView(this);
		// The arrow needs an id so the detail label can be placed LEFT_OF it.
		myImageView.setId(R.id.textView_info);
		myImageView.setBackgroundResource(R.drawable.arrow);
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
				ScreenDimens.scaleToScreen(26), ScreenDimens.scaleToScreen(26));
		arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		headerLayout.addView(myImageView, arrowParams);

		TextView Detail = new TextView(this);
		Detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		Detail.setText("详情");
		RelativeLayout.LayoutParams detailParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		detailParams.addRule(RelativeLayout.LEFT_OF, R.id.textView_info);
		detailParams.rightMargin = ScreenDimens.dimen12Scaled;
		headerLayout.addView(Detail, detailParams);

		ScreenDimens.setBackgroundStyle(headerLayout, ScreenDimens.colorPinkLight,
				true, false);

		contentLayout.addView(headerLayout);

		LinearLayout LovedLayout = new LinearLayout(this);
		LovedLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lovedLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lovedLayoutParams.setMargins(0, 2 * ScreenDimens.dimen12Scaled, 0,
				2 * ScreenDimens.dimen12Scaled);
		LovedLayout.setLayoutParams(lovedLayoutParams);
		contentLayout.addView(LovedLayout);

		TextView LovedPerson = new TextView(this);
		LovedPerson.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		LovedPerson.setText("我关爱的人:");
		LovedPerson.setTextColor(ScreenDimens.colorBlueMid);
		LovedPerson.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);
		ScreenDimens.setRoundedBackground(LovedPerson, ScreenDimens.colorPinkLight,
				ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, 0.0f, 0.0f, 0,
				0);
		LovedLayout.addView(LovedPerson);

		// With no entries, a single placeholder row takes the rounded bottom corners that the last
		// real row would otherwise get, so the card still closes under its header.
		if (this.relationLists.first.size() == 0) {

			TextView emptyLovedText = new TextView(this);
			emptyLovedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
			emptyLovedText.setText("您还没有添加关爱对象");
			emptyLovedText.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
					ScreenDimens.dimen10, ScreenDimens.dimen10);
			LinearLayout.LayoutParams emptyLovedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			emptyLovedParams.setMargins(0, 2, 0, 0);
			emptyLovedText.setLayoutParams(emptyLovedParams);
			LovedLayout.addView(emptyLovedText);

			// The colour -1 is opaque white as an ARGB int; only the bottom two radii are set,
			// matching the header's rounded top.
			ScreenDimens.setRoundedBackground(emptyLovedText, -1, 0.0f, 0.0f, ScreenDimens.defaultCornerRadius,
					ScreenDimens.defaultCornerRadius, 0, 0);
		}

		for (int i = 0; i < this.relationLists.first.size(); i++) {
			TextView lovedText = new TextView(this);
			lovedText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenDimens.dimen26);
			lovedText.setText((CharSequence) this.relationLists.first.get(i));
			lovedText.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
					ScreenDimens.dimen10, ScreenDimens.dimen10);
			LinearLayout.LayoutParams lovedTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lovedTextParams.setMargins(0, 2, 0, 0);
			lovedText.setLayoutParams(lovedTextParams);
			// Only the final row gets rounded bottom corners; e.g. with three entries, rows 0 and
			// 1 get a plain white background and row 2 gets the rounded one.
			if (i == -1 + this.relationLists.first.size()) {
				ScreenDimens.setRoundedBackground(lovedText, -1, 0.0f, 0.0f,
						ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, 0, 0);
			} else {
				lovedText.setBackgroundColor(Color.WHITE);
			}
			LovedLayout.addView(lovedText);
		}

		LinearLayout LovedToLayout = new LinearLayout(this);
		LovedToLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(LovedToLayout);
		TextView LovedToPerson = new TextView(this);
		LovedToPerson.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		LovedToPerson.setText("关爱我的人:");
		LovedToPerson.setTextColor(ScreenDimens.colorBlueMid);
		LovedToPerson.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);
		ScreenDimens.setRoundedBackground(LovedToPerson, ScreenDimens.colorPinkLight,
				ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, 0.0f, 0.0f, 0, 0);
		LovedToLayout.addView(LovedToPerson);

		// The second list follows the same placeholder and last-row rules as the first.
		if (this.relationLists.second.size() == 0) {

			TextView emptyLovedByText = new TextView(this);
			emptyLovedByText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
			emptyLovedByText.setText("暂时没有关爱您的人");
			emptyLovedByText.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,ScreenDimens.dimen10, ScreenDimens.dimen10);
			LinearLayout.LayoutParams emptyLovedByParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			emptyLovedByParams.setMargins(0, 2, 0, 0);
			emptyLovedByText.setLayoutParams(emptyLovedByParams);
			LovedToLayout.addView(emptyLovedByText);

			ScreenDimens.setRoundedBackground(emptyLovedByText, -1, 0.0f, 0.0f, ScreenDimens.defaultCornerRadius,
					ScreenDimens.defaultCornerRadius, 0, 0);
		}

		for (int j = 0; j < this.relationLists.second.size(); j++) {

			TextView lovedByText = new TextView(this);
			lovedByText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
			lovedByText.setText((CharSequence) this.relationLists.second.get(j));
			lovedByText.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,ScreenDimens.dimen10, ScreenDimens.dimen10);

			LinearLayout.LayoutParams lovedByTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lovedByTextParams.setMargins(0, 2, 0, 0);
			lovedByText.setLayoutParams(lovedByTextParams);
			// e.g. with one entry, j is 0 and size minus one is 0, so that only row is the rounded
			// one.
			if (j == -1 + this.relationLists.second.size()) {

				ScreenDimens.setRoundedBackground(lovedByText, -1, 0.0f, 0.0f,
						ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, 0, 0);
			} else {

				lovedByText.setBackgroundColor(Color.WHITE);
			}
			LovedToLayout.addView(lovedByText);
		}

		LinearLayout MoreLayout = new LinearLayout(this);
		MoreLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams moreLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		moreLayoutParams.setMargins(0, 2 * ScreenDimens.dimen12Scaled, 0,
				2 * ScreenDimens.dimen12Scaled);
		MoreLayout.setLayoutParams(moreLayoutParams);
		contentLayout.addView(MoreLayout);

		TextView MoreInfo = new TextView(this);
		MoreInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		MoreInfo.setText("更多信息请登录亲情通客户端");
		MoreInfo.setTextColor(ScreenDimens.colorBlueMid);
		MoreInfo.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);
		ScreenDimens.setRoundedBackground(MoreInfo, ScreenDimens.colorPinkLight,
				ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, 0.0f, 0.0f, 0,
				0);
		MoreLayout.addView(MoreInfo);

		RelativeLayout Download = new RelativeLayout(this);
		Download.setBackgroundColor(Color.WHITE);
		Download.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);
		LinearLayout.LayoutParams downloadParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		downloadParams.setMargins(0, 2, 0, 2);
		Download.setLayoutParams(downloadParams);
		MoreLayout.addView(Download);

		ImageView qqtIcon = new ImageView(this);
		// Plain ids 3 and 4 only have to be unique inside Download, so the RIGHT_OF, BELOW and
		// ALIGN_LEFT rules below can refer to the icon and name.
		qqtIcon.setId(3);
		qqtIcon.setBackgroundResource(R.drawable.icon_qqt);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				ScreenDimens.scaleTable[98], ScreenDimens.scaleTable[98]);
		Download.addView(qqtIcon, iconParams);

		TextView qqTongName = new TextView(this);
		qqTongName.setPadding(ScreenDimens.dimen10, 0, 0, 0);
		qqTongName.setId(4);
		qqTongName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		qqTongName.setText("亲情通");
		qqTongName.getPaint().setFakeBoldText(true);

		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		nameParams.addRule(RelativeLayout.RIGHT_OF, 3);
		nameParams.topMargin = ScreenDimens.dimen10;
		nameParams.leftMargin = ScreenDimens.dimen10;
		Download.addView(qqTongName, nameParams);

		TextView qqTongInfo = new TextView(this);
		qqTongInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
		qqTongInfo.setText("随时随地满足您对位置信息的需求");
		qqTongInfo.setTextColor(Color.LTGRAY);
		RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		infoParams.addRule(RelativeLayout.BELOW, 4);
		infoParams.addRule(RelativeLayout.ALIGN_LEFT, 4);
		Download.addView(qqTongInfo, infoParams);

		openButton = new TextView(this);
		openButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		// The label is chosen from the install check at build time, so it reflects the package
		// state only as of the last buildLayout call.
		if (!isPackageInstalled("com.bonson.qgjzqqt")) {
			openButton.setText("下载");
		} else {
			openButton.setText("启动");
		}
		openButton.setTextColor(Color.WHITE);
		openButton.setGravity(Gravity.CENTER);
		openButton.setBackgroundResource(R.drawable.monthon);
		RelativeLayout.LayoutParams openButtonParams = new RelativeLayout.LayoutParams(
				ScreenDimens.scaleTable[164], ScreenDimens.scaleTable[64]);
		openButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		openButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		Download.addView(openButton, openButtonParams);
		openButton.setOnClickListener(new QinQingTongOpenListener(this));

		ScreenDimens.setRoundedBackground(Download, -1, 0.0f, 0.0f, ScreenDimens.defaultCornerRadius,
				ScreenDimens.defaultCornerRadius, 0, 0);

		final ExpandableHeaderLayout recommendLayout = new ExpandableHeaderLayout(
				this);
		recommendLayout.setTitle("订购了该业务的用户还订购了");
		LinearLayout.LayoutParams recommendParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		recommendParams.setMargins(0, ScreenDimens.dimen12Scaled, 0, 0);
		recommendLayout.setLayoutParams(recommendParams);
		// The recommendation section starts collapsed; it is hidden entirely when there is nothing
		// to show.
		recommendLayout.setExpanded(false);
		contentLayout.addView(recommendLayout);
		if (this.relatedBizList.size() == 0) {
			recommendLayout.setVisibility(View.GONE);
		}
		// Each item gets its own inflated row. subscribeButton is overwritten on every pass, so
		// after the loop it points at the last row's button. The item is stored in each button's
		// tag so the shared click listener can tell which one was pressed.
		for (SubscribeItem item : (Vector<SubscribeItem>) relatedBizList) {
			LinearLayout itemLayout = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.subscribe_item, null);
			itemLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
					ScreenDimens.dimen10, ScreenDimens.dimen10);
			TextView nameText = (TextView) itemLayout
					.findViewById(R.id.textView_name);
			nameText.setText(item.name);
			nameText.getPaint().setFakeBoldText(true);
			nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
			TextView feeText = (TextView) itemLayout
					.findViewById(R.id.textView_fee);
			feeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
			// Html.fromHtml lets one TextView show the label in grey and the fee in blue.
			feeText
					.setText(Html.fromHtml("<font color=\"#a1a1a1\">资费:</font><font color=\"#0194dc\">"
							+ item.feeDesc + "</font>"));
			subscribeButton = ((TextView) itemLayout
					.findViewById(R.id.imageView1));
			subscribeButton.setTextColor(Color.WHITE);
			subscribeButton.setTextSize(ScreenDimens.dimen26);
			subscribeButton.setGravity(Gravity.CENTER);
			subscribeButton.setText("立即订购");
			// This pixel-unit call runs last, so it sets the button's final text size.
			subscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
			subscribeButton.setTag(item);
			RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
					ScreenDimens.scaleTable[164], ScreenDimens.scaleTable[64]);
			itemParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			subscribeButton.setLayoutParams(itemParams);
			subscribeButton.setOnClickListener(new SelectUnsubscribeListener(
					this));
			TextView descText = (TextView) itemLayout
					.findViewById(R.id.textView_info);
			descText.setTextColor(Color.LTGRAY);
			descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
			descText.setSingleLine();
			descText.setText(item.desc);
			recommendLayout.addContentView(itemLayout);
		}
		// Added after everything else, so the unsubscribe button sits at the bottom of the
		// scrolling column.
		cancelButton = new TextView(this);
		cancelButton.setText("退订业务");
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
		cancelButton.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenDimens.dimen76);
		cancelButtonParams.setMargins(ScreenDimens.dimen10, ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen10, 0);
		cancelButton.setLayoutParams(cancelButtonParams);
		cancelButton.setOnClickListener(new QinQingTongOrderListener(this));
		cancelButton.setBackgroundResource(R.drawable.loginbtn);
		contentLayout.addView(cancelButton);
	}

	/**
	 * Shows a progress dialog with no listeners and asks QqtRequest to fill relationLists. The
	 * result arrives as message 101 or -101.
	 */
	private void loadRelations() {
		DialogUtil.showProgress(this, null, null);
		if (this.relationLists == null) {
			this.relationLists = new PairedLists();
		}
		new QqtRequest(this, this.relationLists, this.subscribeListener)
				.request();
	}

	/**
	 * No dialog is shown here; when onCreate calls this right after loadRelations, that progress
	 * dialog is already up. The result arrives as message 104 or -104.
	 */
	private void loadQueryResult() {
		if (this.queryResult == null) {
			this.queryResult = new IndexedList();
		}
		new RelationQueryService(this, this.queryResult, this.cancelListener)
				.query(bizCode);
	}

	/**
	 * Sends orderNo and bizCode from the intent with the fixed argument 1; the result arrives as
	 * message 105 or -105.
	 */
	final void doUnsubscribe() {
		DialogUtil.showProgress(this, new NoopQinQingTongClickListener(this), null);
		new CancelServiceQuery(this, this.unsubscribeListener, orderNo,
				bizCode, 1).startQuery();
	}

	/**
	 * detailUrl is set in readIntentExtras, so this only opens a real page after onCreate has run.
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
	 * A missing extra leaves its field null. A null bizCode is concatenated as the text "null"
	 * into detailUrl.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		bizName = intent.getStringExtra("name");
		bizCode = intent.getStringExtra("bizcode");
		orderNo = intent.getStringExtra("no");
		detailUrl = "http://app-portal.example:12065/detail/" + bizCode + ".html";
	}

	/**
	 * The Handler is built on the thread that constructs the activity, normally the main thread,
	 * so results posted from any thread are handled there by QinQingTongHandler. The callbacks
	 * above are declared earlier but only touch this field when called, after construction.
	 */
	private final Handler handler = new Handler(new QinQingTongHandler(this));

	private void loadStrings() {
		titleText = getString(R.string.client_msg_yewu_title);
		subscribeText = getString(R.string.client_msg_yewu_dinggou_text);
		unsubscribeText = getString(R.string.client_msg_yewu_tuiding_text);
		commonMsg = getString(R.string.client_msg_common);
		subscribeSuccessMsg = getString(R.string.client_msg_yewu_dinggou_success);
		unsubscribeSuccessMsg = getString(R.string.client_msg_yewu_tuiding_success);
	}

	/**
	 * Extras must be read first because setTitle needs bizName and both requests need bizCode. The
	 * layout is drawn before the requests, so the first rendering shows the empty-list
	 * placeholders.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntentExtras();
		loadStrings();
		setTitle(bizName, false);
		buildLayout();
		loadRelations();
		loadQueryResult();

		// Sends a tracking event with code "20" for this business.
		HashMap params = new HashMap();
		params.put(WebtrendsTracker.bizCodeKey, bizCode);
		params.put(WebtrendsTracker.eventKey, "20");
		WebtrendsTracker.track(params);
	}
}
