/*
 * Shows one subscribed mail business: a status row, panels for the unread count and the latest
 * mail, a row to download or launch a client, a website row, a collapsible list of related offers
 * and an unsubscribe button. onCreate reads the business code and order number from the intent and
 * builds the screen once with empty mail fields. It then starts the mail summary query and the
 * subscription status query. Each request reports through a listener object that turns success or
 * failure into a message for messageHandler, so MailBoxUnsubscribeCallback handles every result on
 * the main thread. buildContentView rebuilds the whole layout from mailSummary and subscribedList
 * as they are at the moment of the call, and each click listener is constructed with the activity.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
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
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.IndexedList;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.entity.TraceEntity;
import com.raldara.ms.ui.request.CancelServiceQuery;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.request.Query139EmailRequest;
import com.raldara.ms.ui.request.RelationQueryService;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.ExpandableHeaderLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class MailBoxUnsubscribeActivity extends BjBaseActivity {
    

    /**
     * Raw Vector of SubscribeItem entries shown under the related-offers header. buildContentView
     * casts each element to SubscribeItem, so any other type stored here throws
     * ClassCastException. When the Vector is empty, the header is hidden.
     */
    Vector subscribedList = new Vector();
	private String bizName;
	/**
	 * bizCode comes from the "bizcode" extra and is used for the detail URL, the status and
	 * subscriber queries and the tracking event. It also decides whether the status row and the
	 * unsubscribe button are hidden.
	 */
	String bizCode, titleText, subscribeText, unsubscribeText;
	/**
	 * Read from the "no" extra and passed only to the CancelServiceQuery in loadSubscriberList.
	 */
	private String orderNo;
	private String detailUrl;
	
	/**
	 * Both tags are resolved from the application's URL config when this class is first
	 * initialized, so BjApplication.urlConfig must already be set up by then.
	 */
	static final String SUBSCRIBE_TAG = BjApplication.urlConfig.urlFor(13);
	static final String UNSUBSCRIBE_TAG = BjApplication.urlConfig.urlFor(14);
	private String commonMsg;
	String subscribeSuccessMsg, unsubscribeSuccessMsg;
	/**
	 * queryListener serves the CancelServiceQuery in loadSubscriberList and posts 105 or -105.
	 * unsubscribeListener serves the OrderService in unsubscribe and posts 100 or -100.
	 */
	private final UnsubscribeResultListener queryListener = new UnsubscribeResultListener();
	private final PageLoadListener unsubscribeListener = new PageLoadListener();


	
	/**
	 * Receives the Query139EmailRequest result from loadMailSummary and posts 101 on success or
	 * -101 on failure.
	 */
	private final InfoLoadListener infoListener = new InfoLoadListener();

	/**
	 * Receives the RelationQueryService result from loadBizStatus and posts 104 on success or -104
	 * on failure.
	 */
	private final StatusLoadListener statusListener = new StatusLoadListener();

	private ScrollView scrollView;
	
	private LinearLayout contentLayout;
	private RelativeLayout webRow;
	private TextView downloadButton;
	private RelativeLayout statusRow;
	private TextView subscribeButton;
	private TextView cancelButton;
	SubscribeItem subscription;
	/**
	 * Stays null until loadMailSummary first runs; while it is null, buildContentView shows empty
	 * mail fields.
	 */
	TraceEntity mailSummary = null;
	/**
	 * Created lazily by loadBizStatus and handed to RelationQueryService to fill.
	 */
	IndexedList bizStatus = null;
	int retryCount = 2;
	boolean loading = false;

	
	/**
	 * Shows a loading dialog whose listener is MailBoxRequestProgressListener, then sends an
	 * OrderService request for tel with fixed zero and empty arguments. The outcome arrives on
	 * unsubscribeListener, which posts 100 on success or -100 carrying the error code and text.
	 */
	void unsubscribe(String tel) {
		DialogUtil.showLoadingDialog(this,
				new MailBoxRequestProgressListener(this),
				null);
        OrderService httpService = new OrderService(this, unsubscribeListener, String.valueOf(0), tel, "", 0);
		httpService.requestOrder();
	
	}
    /**
     * Returns true only for one fixed business code. The null check keeps a missing "bizcode"
     * extra from throwing here.
     */
    private boolean isSpecialNumber(String no) {
        if ((no != null) && no.equals("111004022749")) {
            return true;
        }
        return false;
    }
	/**
	 * Can be called repeatedly: the scroll view is created and attached once, and on each call all
	 * of its children are removed and the tree is rebuilt from the current fields. To refresh the
	 * screen after data arrives, call this again. The view fields statusRow, webRow,
	 * downloadButton, subscribeButton and cancelButton are replaced on every call.
	 */
	final void buildContentView() {
		if (scrollView == null) {
			scrollView = new ScrollView(this);
			scrollView.setBackgroundColor(Dimens.backgroundColor);
			addContentView(scrollView);
		}
		// A ScrollView accepts only one direct child and throws if a second is added, so the
		// previous contentLayout must be removed before the new one is attached.
		scrollView.removeAllViews();

		contentLayout = new LinearLayout(this);
		contentLayout.setPadding(Dimens.outerPadding,
				(Dimens.outerPadding * 2), Dimens.outerPadding,
				(Dimens.outerPadding * 2));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(contentLayout);

		// *********************Subscribe
		// status***************************
		statusRow = new RelativeLayout(this);
		statusRow.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);
		// The whole status row is the click target that leads to the detail view.
		statusRow
				.setOnClickListener(new MailBoxDetailClickListener(this));

		TextView status = new TextView(this);
		status.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		status.setText("您已订购该业务!");
		status.setTextColor(Dimens.titleTextColor);
		statusRow.addView(status);

		ImageView arrow = new ImageView(this);
		// Id 1 lets the detail label be placed LEFT_OF the arrow. Ids only need to be unique
		// within this RelativeLayout.
		arrow.setId(1);
		arrow.setBackgroundResource(R.drawable.arrow);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ScreenDimens.scaleToScreen(26), ScreenDimens.scaleToScreen(26));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		statusRow.addView(arrow, layoutParams);

		TextView detailLabel = new TextView(this);
		detailLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		detailLabel.setText("详情");
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.LEFT_OF, 1);
		layoutParams2.rightMargin = Dimens.outerPadding;
		statusRow.addView(detailLabel, layoutParams2);
		ScreenDimens.setBackgroundStyle(statusRow,
				ScreenDimens.colorPinkLight, true, false);

		contentLayout.addView(statusRow);

        // For the fixed code recognised by isSpecialNumber, the whole status row and its click
        // target are hidden.
        if (isSpecialNumber(bizCode)) {
            statusRow.setVisibility(View.GONE);
        } else {
            statusRow.setVisibility(View.VISIBLE);
        }
		LinearLayout unreadEmailLayout = new LinearLayout(this);
		unreadEmailLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, Dimens.outerPadding * 2, 0,
                Dimens.outerPadding * 2);
		unreadEmailLayout.setLayoutParams(lp);
		contentLayout.addView(unreadEmailLayout);

		// *******************未读邮件*******************
		TextView unreadEmailLabel = new TextView(this);
		unreadEmailLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		unreadEmailLabel.setText("未读邮件:");
		unreadEmailLabel.setTextColor(Dimens.titleTextColor);
		unreadEmailLabel.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);
		ScreenDimens.setRoundedBackground(unreadEmailLabel, ScreenDimens.colorPinkLight,
				Dimens.cornerRadius, Dimens.cornerRadius, 0, 0, 0, 0);
		unreadEmailLayout.addView(unreadEmailLabel);

		TextView unreadEmail = new TextView(this);
		unreadEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.scaleToScreen(30));
		// Before the mail summary is loaded the fields show empty text. Once it is loaded, latestMail
		// is read directly and must not be null.
		if (mailSummary == null) {
			unreadEmail.setText("");
		} else {
			// The count is followed by a unit suffix, so a count of 3 is shown as 3 plus that
			// suffix.
			unreadEmail.setText(mailSummary.count+"封");
		}
		unreadEmail.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);
		LinearLayout.LayoutParams lp43 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp43.setMargins(0, 2, 0, 0);
		unreadEmail.setLayoutParams(lp43);
		ScreenDimens.setRoundedBackground(unreadEmail, -1, 0, 0,
				Dimens.cornerRadius, Dimens.cornerRadius, 0, 0);
		unreadEmailLayout.addView(unreadEmail);

		// *******************最新邮件*******************
		LinearLayout mostrecentEmailLayout = new LinearLayout(this);
		mostrecentEmailLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(mostrecentEmailLayout);

		TextView mostrecentEmailLabel = new TextView(this);
		mostrecentEmailLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.scaleToScreen(32));
		mostrecentEmailLabel.setText("我最新的一封邮件:");
		mostrecentEmailLabel.setTextColor(Dimens.titleTextColor);
		mostrecentEmailLabel.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);
		ScreenDimens.setRoundedBackground(mostrecentEmailLabel,
				ScreenDimens.colorPinkLight, Dimens.cornerRadius, Dimens.cornerRadius, 0,
				0, 0, 0);
		mostrecentEmailLayout.addView(mostrecentEmailLabel);

		LinearLayout mostrecentEmailWrapper = new LinearLayout(this);
		mostrecentEmailWrapper.setOrientation(LinearLayout.VERTICAL);
		mostrecentEmailLayout.addView(mostrecentEmailWrapper);

		// 邮件标题
		LinearLayout mostrecentEmailSubjectLayout = new LinearLayout(this);
		mostrecentEmailSubjectLayout.setBackgroundColor(Color.WHITE);
		mostrecentEmailSubjectLayout.setOrientation(LinearLayout.HORIZONTAL);
		mostrecentEmailSubjectLayout.setPadding(ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
		mostrecentEmailWrapper.addView(mostrecentEmailSubjectLayout);

		TextView mostrecentEmailSubjectLabel = new TextView(this);
		mostrecentEmailSubjectLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen26);
		mostrecentEmailSubjectLabel.setText("邮件标题:");
		mostrecentEmailSubjectLayout.addView(mostrecentEmailSubjectLabel);

		TextView mostrecentEmailSubjectText = new TextView(this);
		mostrecentEmailSubjectText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen26);
		// Long values stay on a single line; marquee scrolling starts only when the view is
		// selected.
		mostrecentEmailSubjectText.setSingleLine();
		mostrecentEmailSubjectText.setEllipsize(TruncateAt.MARQUEE);
		if (mailSummary == null) {
			mostrecentEmailSubjectText.setText("");
		} else if (mailSummary.latestMail.subject!= null) {
			mostrecentEmailSubjectText.setText(mailSummary.latestMail.subject);
		}
		mostrecentEmailSubjectLayout.addView(mostrecentEmailSubjectText);

		// 发送时间
		LinearLayout mostrecentEmailDateLayout = new LinearLayout(this);
		mostrecentEmailDateLayout.setBackgroundColor(Color.WHITE);
		mostrecentEmailDateLayout.setOrientation(LinearLayout.HORIZONTAL);
		mostrecentEmailDateLayout.setPadding(ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
		mostrecentEmailWrapper.addView(mostrecentEmailDateLayout);

		TextView mostrecentEmailDateLabel = new TextView(this);
		mostrecentEmailDateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen26);
		mostrecentEmailDateLabel.setText("发送时间:");
		mostrecentEmailDateLayout.addView(mostrecentEmailDateLabel);

		TextView mostrecentEmailDateText = new TextView(this);
		mostrecentEmailDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen26);
		mostrecentEmailDateText.setSingleLine();
		mostrecentEmailDateText.setEllipsize(TruncateAt.MARQUEE);
		if (mailSummary == null) {
			mostrecentEmailDateText.setText("");
		} else if (mailSummary.latestMail.date != null) {
			mostrecentEmailDateText.setText(mailSummary.latestMail.date);
		}
		mostrecentEmailDateLayout.addView(mostrecentEmailDateText);

		// 发送邮箱
		LinearLayout mostrecentEmailSenderLayout = new LinearLayout(this);
		mostrecentEmailSenderLayout.setOrientation(LinearLayout.HORIZONTAL);
		mostrecentEmailSenderLayout.setPadding(ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
		mostrecentEmailWrapper.addView(mostrecentEmailSenderLayout);
		TextView mostrecentEmailSenderLabel = new TextView(this);
		mostrecentEmailSenderLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen26);
		mostrecentEmailSenderLabel.setText("发送邮箱:");
		mostrecentEmailSenderLayout.addView(mostrecentEmailSenderLabel);

		TextView mostrecentEmailSenderText = new TextView(this);
		mostrecentEmailSenderText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen26);
		mostrecentEmailSenderText.setSingleLine();
		mostrecentEmailSenderText.setEllipsize(TruncateAt.MARQUEE);
		if (mailSummary == null) {
			mostrecentEmailSenderText.setText("");
		} else if (mailSummary.latestMail.sender != null) {
			mostrecentEmailSenderText.setText(mailSummary.latestMail.sender);
		}
		mostrecentEmailSenderLayout.addView(mostrecentEmailSenderText);
		ScreenDimens.setRoundedBackground(mostrecentEmailSenderLayout,
				-1, 0, 0, Dimens.cornerRadius, Dimens.cornerRadius, 0, 0);

		// *************************下载客户端或访问网站**************************
		LinearLayout downloadlayout = new LinearLayout(this);
		downloadlayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(0, Dimens.outerPadding * 2, 0,
                Dimens.outerPadding * 2);
		downloadlayout.setLayoutParams(lp1);
		contentLayout.addView(downloadlayout);

		TextView downloadlabel = new TextView(this);
		downloadlabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		downloadlabel.setText("如需了解更多信息请下载客户端或访问网站");
		downloadlabel.setTextColor(Dimens.titleTextColor);
		downloadlabel.setPadding(ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
		ScreenDimens.setRoundedBackground(downloadlabel,
				ScreenDimens.colorPinkLight, Dimens.cornerRadius, Dimens.cornerRadius, 0,
				0, 0, 0);
		downloadlayout.addView(downloadlabel);
		RelativeLayout mostrecentEmailWrapper1 = new RelativeLayout(this);
		mostrecentEmailWrapper1.setBackgroundColor(Color.WHITE);
		mostrecentEmailWrapper1.setPadding(ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.setMargins(0, 2, 0, 2);
		mostrecentEmailWrapper1.setLayoutParams(lp2);
		downloadlayout.addView(mostrecentEmailWrapper1);

		// *******************下载安装139邮箱客户端*******************
		ImageView downloadEmailclient = new ImageView(this);
		// Ids 3 and 4 anchor the rules below: the title sits RIGHT_OF the icon, and the tagline
		// goes BELOW the title and is left-aligned with it.
		downloadEmailclient.setId(3);
		downloadEmailclient.setBackgroundResource(R.drawable.icon_mailbox);
		mostrecentEmailWrapper1.addView(downloadEmailclient,
				new RelativeLayout.LayoutParams(Dimens.scaledSizes[98],
                        Dimens.scaledSizes[98]));
		TextView downloadEmailclientlabel = new TextView(this);
		downloadEmailclientlabel.setPadding(0, 0, 0, 0);
		downloadEmailclientlabel.setId(4);
		downloadEmailclientlabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen26);
		downloadEmailclientlabel.setText("139邮箱客户端");
		downloadEmailclientlabel.getPaint().setFakeBoldText(true);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.RIGHT_OF, 3);
		lp3.topMargin = ScreenDimens.dimen10;
		lp3.leftMargin = ScreenDimens.dimen10;
		mostrecentEmailWrapper1.addView(downloadEmailclientlabel,lp3);

		TextView downloadEmailclientlabel1 = new TextView(this);
		downloadEmailclientlabel1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Dimens.textSizeSmall);
		downloadEmailclientlabel1.setText("手机号就是邮箱名！随时...");
		downloadEmailclientlabel1.setTextColor(Color.LTGRAY);
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp5.addRule(RelativeLayout.BELOW, 4);
		lp5.addRule(RelativeLayout.ALIGN_LEFT, 4);
		mostrecentEmailWrapper1
				.addView(downloadEmailclientlabel1, lp5);
		// *******************安装139邮箱客户端*******************
		downloadButton = new TextView(this);
		downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		// 已安装139邮箱客户端时显示启动，否则显示下载
		if (!isPackageInstalled("cn.cj.pe")) {
			downloadButton.setText("下载");
		} else {
			downloadButton.setText("启动");
		}
		downloadButton.setTextColor(Color.WHITE);
		downloadButton.setGravity(Gravity.CENTER);
		downloadButton.setBackgroundResource(R.drawable.monthon);
        RelativeLayout.LayoutParams lp4  = new RelativeLayout.LayoutParams(
                Dimens.scaledSizes[164], Dimens.scaledSizes[64]);
		lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp4.addRule(RelativeLayout.CENTER_VERTICAL);
		mostrecentEmailWrapper1.addView(downloadButton,lp4);
		downloadButton.setOnClickListener(new MailBoxOpenClickListener(this));

		// *******************访问139邮箱网站*******************

		webRow = new RelativeLayout(this);
		webRow.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);
		webRow.setBackgroundColor(Color.WHITE);
		downloadlayout.addView(webRow);
		// The whole row, not just its text, opens the web page through
		// MailBoxWebPageClickListener.
		webRow.setOnClickListener(new MailBoxWebPageClickListener(this));

		TextView webAccess = new TextView(this);
		webAccess.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		webAccess.setText("访问139邮箱网站");
		webAccess.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);
		webRow.addView(webAccess);

		ImageView webImage = new ImageView(this);
		webImage.setBackgroundResource(R.drawable.setup_arrow);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		webRow.addView(webImage, layoutParams1);
		ScreenDimens.setRoundedBackground(webRow, -1, 0,
				0, Dimens.cornerRadius, Dimens.cornerRadius, 0, 0);

		// **************订购了该业务的用户还订购了*****************
		ExpandableHeaderLayout subscribedLayout = new ExpandableHeaderLayout(this);
		subscribedLayout.setTitle("订购了该业务的用户还订购了");
		LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp6.setMargins(0, Dimens.outerPadding, 0, 0);
		subscribedLayout.setLayoutParams(lp6);
		// The related-offers section starts collapsed.
		subscribedLayout.setExpanded(false);
		contentLayout.addView(subscribedLayout);
        // With no related offers the header is hidden, and the loop below adds no rows.
        if (subscribedList.size() == 0) {
            subscribedLayout.setVisibility(View.GONE);
        }
		TextView name, info, nameTextView;
		Iterator iterator = subscribedList.iterator();
		while (iterator.hasNext()) {
			SubscribeItem item = (SubscribeItem) iterator.next();
			// Each offer gets its own inflated subscribe_item row, whose children are looked up by
			// id.
			LinearLayout subscribedItemLayout = (LinearLayout) getLayoutInflater().inflate(
					R.layout.subscribe_item, null);
			subscribedItemLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
					ScreenDimens.dimen10, ScreenDimens.dimen10);
			name = (TextView) subscribedItemLayout
					.findViewById(R.id.textView_name);
			name.setText(item.name);
			name.getPaint().setFakeBoldText(true);
			name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
			info = (TextView) subscribedItemLayout
					.findViewById(R.id.textView_fee);
			info.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSizeSmall);
			// The label is rendered grey and the fee blue through font tags. A null feeDesc
			// appears as the text null because of string concatenation.
			info.setText(Html.fromHtml("<font color=\"#a1a1a1\">资费:</font>"
					+ "<font color=\"#0194dc\">" + item.feeDesc + "</font>"));
			subscribeButton = (TextView) subscribedItemLayout
					.findViewById(R.id.imageView1);
			subscribeButton.setTextColor(Color.WHITE);
			subscribeButton.setTextSize(ScreenDimens.dimen26);
			subscribeButton.setGravity(Gravity.CENTER);
			subscribeButton.setText("立即订购");
			subscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Dimens.textSizeSmall);
			// The offer travels on its button as the tag, so one listener class can tell which
			// offer was tapped. After the loop, the subscribeButton field holds only the last
			// row's button.
			subscribeButton.setTag(item);
            RelativeLayout.LayoutParams lp7  = new RelativeLayout.LayoutParams(
                    Dimens.scaledSizes[164], Dimens.scaledSizes[64]);
			lp7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			subscribeButton.setLayoutParams(lp7);
			subscribeButton.setOnClickListener(new MailBoxRelatedOrderClickListener(
					this));

			nameTextView = (TextView) subscribedItemLayout
					.findViewById(R.id.textView_info);
			nameTextView.setTextColor(Color.LTGRAY);
			nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Dimens.textSizeSmall);

			nameTextView.setSingleLine();
			nameTextView.setText(item.info);
			// The row goes into the body of the expandable section, not directly into
			// contentLayout.
			subscribedLayout.addContentView(subscribedItemLayout);
		}

		// *********************************退订业务 ****************************

		cancelButton = new TextView(this);
		cancelButton.setText("退订业务");
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen42);
		cancelButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp8  = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenDimens.dimen76);
		lp8.setMargins(ScreenDimens.dimen10,
				Dimens.outerPadding, ScreenDimens.dimen10, 0);
		cancelButton.setLayoutParams(lp8);
		// MailBoxCancelButtonClickListener handles the tap; the actual request goes out through
		// unsubscribe(tel).
		cancelButton
				.setOnClickListener(new MailBoxCancelButtonClickListener(this));
		cancelButton.setBackgroundResource(R.drawable.loginbtn);
		contentLayout.addView(cancelButton);

        // The same fixed code that hides the status row also hides the unsubscribe button.
        if (isSpecialNumber(bizCode)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
	}
	/**
	 * getPackageInfo throws NameNotFoundException when the package is not installed, and that maps
	 * to false. GET_ACTIVITIES only widens the info returned and does not change the result.
	 */
	boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(packagename,
					PackageManager.GET_ACTIVITIES);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}
	/**
	 * Shows a loading dialog with no listener, then gives mailSummary to Query139EmailRequest to
	 * fill; the result comes back through infoListener. After this call mailSummary is non-null,
	 * so any later buildContentView takes the loaded branch and reads latestMail.
	 */
	private void loadMailSummary() {
		DialogUtil.showLoadingDialog(this, null, null);
		if (mailSummary == null) {
			mailSummary = new TraceEntity();
		}
		Query139EmailRequest emailRequest = new Query139EmailRequest(this,
				mailSummary, infoListener);
		emailRequest.requestQuery139Email();
	}

	/**
	 * No dialog is shown here. In onCreate this query starts right after the mail summary query,
	 * and the two report through separate message codes on the same handler.
	 */
	private void loadBizStatus() {
		if (bizStatus == null) {
			bizStatus = new IndexedList();
		}
		RelationQueryService httpService = new RelationQueryService(
				this, bizStatus, statusListener);
		httpService.query(bizCode);
	}

	/**
	 * Shows a dialog with MailBoxPlaceholderClickListener, then queries with orderNo, bizCode and
	 * a fixed 1. The result comes back through queryListener as 105 or -105.
	 */
	final void loadSubscriberList() {
		DialogUtil.showLoadingDialog(this,
				new MailBoxPlaceholderClickListener(this),
				null);
		CancelServiceQuery httpService = new CancelServiceQuery(
				this, queryListener, orderNo, bizCode, 1);
		httpService.startQuery();
	}

	final void openDetailPage() {
		// Opens DetailActivity with a fixed title and detailUrl in the extras. startActivity
		// receives a copy of the Intent, extras included.
		Intent intent = new Intent(this, DetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", "业务详情");
		bundle.putString("url", detailUrl);
		intent.putExtras(bundle);
		startActivity(new Intent(intent));
	}


	// 读取界面传入的参数
	private void readIntentExtras() {
		// A missing extra leaves its field null. detailUrl is built by string concatenation, so a
		// null bizCode gives a URL ending in null.html.
		Intent intent = getIntent();
		bizName = intent.getStringExtra("name");
		bizCode = intent.getStringExtra("bizcode");
		orderNo = intent.getStringExtra("no");
		detailUrl = "http://service.example:12065/detail/" + bizCode + ".html";
	}

	private void loadStrings() {
		// All user-facing messages are read once from resources; this must run before anything
		// displays them.
		titleText = getString(R.string.client_msg_yewu_title);
		subscribeText = getString(R.string.client_msg_yewu_dinggou_text);
		unsubscribeText = getString(R.string.client_msg_yewu_tuiding_text);

		commonMsg = getString(R.string.client_msg_common);
		subscribeSuccessMsg = getString(R.string.client_msg_yewu_dinggou_success);
		unsubscribeSuccessMsg = getString(R.string.client_msg_yewu_tuiding_success);
	}

	@Override
	public void onCreate(Bundle bundle) {
		// Order matters here. Extras are read first because buildContentView checks bizCode. The
		// first build happens before loadMailSummary, so it renders with mailSummary null and
		// empty mail fields. Both queries then start, and a tracker event records bizCode with a
		// fixed second value.
		super.onCreate(bundle);
		readIntentExtras();

		loadStrings();
		setTitle(bizName, false);
		buildContentView();
		loadMailSummary();

		loadBizStatus();
		HashMap params = new HashMap();
		params.put(WebtrendsTracker.paramSiN, bizCode);
		params.put(WebtrendsTracker.paramSiX, "20");
		WebtrendsTracker.trackButtonClick(params);
	}
	/**
	 * Turns the CancelServiceQuery outcome into a message. A failure becomes what -105 with the
	 * code in arg1 and the text in obj; success becomes an empty message 105.
	 */
	class UnsubscribeResultListener implements HttpService.DataListener {
		@Override
		public void loadDataError(int code, String msg) {
			// obtainMessage binds the message to messageHandler, so sendToTarget delivers it
			// there.
			Message message = messageHandler.obtainMessage();
			message.what = -105;
			message.arg1 = code;
			message.obj = msg;
			message.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			messageHandler.sendEmptyMessage(105);
		}
	}

	/**
	 * Same pattern for the OrderService request: -100 with code and text on failure, 100 on
	 * success.
	 */
	class PageLoadListener implements HttpService.DataListener {
		@Override
		public void loadDataError(int code, String msg) {
			Message message = messageHandler.obtainMessage();
			message.what = -100;
			message.arg1 = code;
			message.obj = msg;
			message.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			messageHandler.sendEmptyMessage(100);
		}
	}


	/**
	 * Same pattern for the status query: -104 with code and text on failure, 104 on success.
	 */
	class StatusLoadListener implements HttpService.DataListener {
		@Override
		public void loadDataError(int code, String msg) {
			Message message = messageHandler.obtainMessage();
			message.what = -104;//检查是否以订购
			message.arg1 = code;
			message.obj = msg;
			message.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			messageHandler.sendEmptyMessage(104);
		}
	}

	/**
	 * Same pattern for the mail summary query: -101 with code and text on failure, 101 on success.
	 */
	class InfoLoadListener implements HttpService.DataListener {
		@Override
		public void loadDataError(int code, String msg) {
			Message message = messageHandler.obtainMessage();
			message.what = -101;
			message.arg1 = code;
			message.obj = msg;
			message.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			messageHandler.sendEmptyMessage(101);
		}
	}

	/**
	 * Built during field initialization, which for an activity runs on the main thread, so
	 * messages are processed there whatever thread a listener runs on. It is declared after the
	 * listeners, which only read it when a callback fires.
	 */
	private final Handler messageHandler = new Handler(
			new MailBoxUnsubscribeCallback(this));

	/**
	 * Static forwarder that takes the activity explicitly and delegates to the instance check.
	 */
	static boolean isPackageInstalled(MailBoxUnsubscribeActivity mailBoxUnsubscribeActivity, String packageName) {
		return mailBoxUnsubscribeActivity.isPackageInstalled(packageName);
	}

	/**
	 * Static forwarder that takes the activity explicitly and starts the unsubscribe request on
	 * it.
	 */
	static void unsubscribe(MailBoxUnsubscribeActivity mailBoxUnsubscribeActivity, String tel) {
		mailBoxUnsubscribeActivity.unsubscribe(tel);
	}
}
