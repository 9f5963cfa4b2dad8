/*
 * Shows an unsubscribe page for one business: a web view of its detail page, a collapsible list of
 * related products that can each be ordered, an unsubscribe button and a footer note. onCreate
 * reads the intent, loads strings and builds the page from products. products is still empty at
 * that point, so the related section is hidden. It then starts a relation query for bizCode and
 * records a statistic. Each request type has its own callback posting a distinct message code to a
 * Handler backed by SmsReceiptUnsubscribeHandler. createProductItems reuses the scroll view and
 * replaces its content, so it can rebuild the page after products changes.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.IndexedList;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.entity.TraceEntity;
import com.raldara.ms.ui.request.CancelServiceQuery;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.request.RelationQueryService;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.ExpandableHeaderLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * 类描述：退订界面
 * 
 */
public class SmsReceiptUnsubscribeActivity extends BjBaseActivity {

	/**
	 * Prompt texts filled by loadStrings and left package-private for other classes in this
	 * package.
	 */
	String titleText, orderText, unsubText, orderSuccessText,
			unsubSuccessText;
	private String commonText;
	private String name;
	private String number;
	private String detailUrl;
	/**
	 * Raw Vector expected to hold only SubscribeItem; createProductItems casts every element, so
	 * anything else fails during a rebuild.
	 */
	Vector products = new Vector();
	/**
	 * subscribeButton is overwritten for every row, so after a rebuild it refers to the last row's
	 * button only.
	 */
	private TextView subscribeButton, unsubscribeButton;
	String bizCode;
	SubscribeItem selectedProduct;

	/** 退订回调 */
	private final UnsubscribeLoadCallback unsubscribeCallback = new UnsubscribeLoadCallback();
	/** 获取产品回调 */
	private final ListLoadCallback listCallback = new ListLoadCallback();
	private final InfoLoadCallback infoCallback = new InfoLoadCallback();
	/** 查询回调 */
	private final DetailLoadCallback detailCallback = new DetailLoadCallback();

	private TraceEntity order = null;

	/**
	 * Created lazily by queryOrder and handed to RelationQueryService; the same instance is reused
	 * by later queries.
	 */
	IndexedList queryParam = null;
	int pageIndex = 1;

	/**
	 * Created on the thread that constructs the activity and uses its Looper; every callback below
	 * posts to it.
	 */
	private final Handler handler = new Handler(new SmsReceiptUnsubscribeHandler(this));
	
	private ScrollView scrollView;
    private LinearLayout contentLayout;
    
	/** 获取产品回调 */
	class ListLoadCallback implements HttpService.DataListener {
		@Override
		public void loadDataError(int returnCode, String errorMsg) {
			Message msg = handler.obtainMessage();
			msg.what = -100;
			msg.arg1 = returnCode;
			msg.obj = errorMsg;
			msg.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(100);
		}
	}

	/**
	 * Uses -101 and 100-style pairing as 101 for success and -101 for error.
	 */
	class InfoLoadCallback implements HttpService.DataListener {
		@Override
		public void loadDataError(int returnCode, String errorMsg) {
			Message msg = handler.obtainMessage();
			msg.what = -101;
			msg.arg1 = returnCode;
			msg.obj = errorMsg;
			msg.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(101);
		}
	}

	/** 查询回调 */
	class DetailLoadCallback implements HttpService.DataListener {
		@Override
		public void loadDataError(int returnCode, String errorMsg) {
			Message msg = handler.obtainMessage();
			msg.what = -104;
			msg.arg1 = returnCode;
			msg.obj = errorMsg;
			msg.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(104);
		}
	}

	/** 退订回调 */
	class UnsubscribeLoadCallback implements HttpService.DataListener {
		@Override
		public void loadDataError(int returnCode, String errorMsg) {
			Message msg = handler.obtainMessage();
			msg.what = -105;
			msg.arg1 = returnCode;
			msg.obj = errorMsg;
			msg.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(105);
		}
	}

	/**
	 * Shows a progress dialog, then requests the product list from url through OrderService; the
	 * result comes back through listCallback as 100 or -100.
	 */
	void loadProducts(String url) {
		DialogUtil.showProgressDialog(this, new SmsReceiptPlaceholderClickListener(this), null);
		OrderService requester = new OrderService(this, listCallback,
				String.valueOf(0), url, "", 0);
		requester.requestOrder();
	}

	// 生成用户订购了该业务的还订了item Subscribe_Item
	final void createProductItems() {
		// The scroll view is created and attached only on the first call. Later calls clear it and
		// build a fresh contentLayout, so rebuilds never stack copies of the page.
		if (scrollView == null) {
            scrollView = new ScrollView(this);
            scrollView.setBackgroundColor(ScreenDimens.colorGreyLight2);
            addContentView(scrollView);
        }
        scrollView.removeAllViews();
        contentLayout = new LinearLayout(this);
        contentLayout.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout);
        // Every rebuild creates a new web view and loads the detail page again.
        WebView webView = new WebView(this);
        webView.onResume();
        webView.resumeTimers();
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);//禁止用户放大缩小
        webView.loadUrl(detailUrl);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[700]);
        layoutParams.setMargins(0, 2, 0, 0);
        ScreenDimens.setRoundedBackground(webView, Color.WHITE, 0.0f, 0.0f, ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, 0, 0);
        contentLayout.addView(webView);

        ExpandableHeaderLayout exHeader = new ExpandableHeaderLayout(this);
		exHeader.setTitle("订购了该业务的用户还订购了");
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, ScreenDimens.dimen12Scaled, 0, 0);
		exHeader.setLayoutParams(params);
		// The related section starts collapsed and is hidden when products is empty, as on the
		// first call from onCreate.
		exHeader.setExpanded(false);
		contentLayout.addView(exHeader);
		if (products.size() == 0) {
			exHeader.setVisibility(View.GONE);
		}
		
		// Each SubscribeItem becomes one inflated subscribe_item row. The item is stored as the
		// button's tag, so a click on the button carries that item to
		// SmsReceiptSelectClickListener.
		Iterator it = products.iterator();
		while (it.hasNext()) {
			SubscribeItem subscribeItem = (SubscribeItem) it.next();

			// The root of subscribe_item must be a LinearLayout, or this cast fails.
			View contentView = (LinearLayout) getLayoutInflater().inflate(
					R.layout.subscribe_item, null);
			LinearLayout mLinearLayout16=(LinearLayout)contentView;
			mLinearLayout16.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
			final TextView textView_name = (TextView) contentView
					.findViewById(R.id.textView_name);
			textView_name.setText(subscribeItem.name);
			TextPaint tp = textView_name.getPaint();
			tp.setFakeBoldText(true); // 设置字体是否是黑体
			textView_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);

			final TextView textView_fee = (TextView) contentView
					.findViewById(R.id.textView_fee);
			textView_fee.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
			// The fee line is built as HTML, with the label in grey and feeDesc in blue.
			textView_fee.setText(Html.fromHtml("<font color=\"#a1a1a1\">"
					+ "资费:" + "</font>" + "<font color=\"#ff0194dc\">"
					+ subscribeItem.feeDesc + "</font>"));

			subscribeButton = (TextView) contentView.findViewById(R.id.imageView1);
			subscribeButton.setTextColor(Color.WHITE);
			// The later pixel-unit setTextSize call replaces this size.
			subscribeButton.setTextSize(ScreenDimens.dimen26);
			subscribeButton.setGravity(Gravity.CENTER);
			subscribeButton.setText("立即订购");
			subscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
			subscribeButton.setTag(subscribeItem);

			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					ScreenDimens.scaleTable[164], ScreenDimens.scaleTable[64]);
			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			subscribeButton.setLayoutParams(layoutParams2);

			subscribeButton.setOnClickListener(new SmsReceiptSelectClickListener(this));

			final TextView textView_info = (TextView) contentView
					.findViewById(R.id.textView_info);
			textView_info.setTextColor(Color.LTGRAY);
			textView_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
			// Long descriptions stay on one line.
			textView_info.setSingleLine();
			textView_info.setText(subscribeItem.info);
			exHeader.addContentView(mLinearLayout16);
		}
		
		// A new unsubscribe button is added on every rebuild; its click goes to
		// SmsReceiptProductUnsubscribeClickListener.
		unsubscribeButton = new TextView(this);
        unsubscribeButton.setText("退订业务");
        unsubscribeButton.setTextColor(Color.WHITE);
        unsubscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
        unsubscribeButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenDimens.dimen76);
        layoutParams3.setMargins(ScreenDimens.dimen10, ScreenDimens.dimen12Scaled, ScreenDimens.dimen10, 0);
        unsubscribeButton.setLayoutParams(layoutParams3);
        unsubscribeButton.setOnClickListener(new SmsReceiptProductUnsubscribeClickListener(this));
        unsubscribeButton.setBackgroundResource(R.drawable.loginbtn);
        contentLayout.addView(unsubscribeButton);

        TextView textView2 = new TextView(this);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        textView2.setText("温馨提示:\n本页面数据仅供参考使用，详细内容以营业厅查询内容为准。");
        textView2.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        contentLayout.addView(textView2);
	}

	/** 点击退订 */
	final void unsubscribe() {
		DialogUtil.showProgressDialog(this, new SmsReceiptNoOpClickListener(this), null);
		CancelServiceQuery requester = new CancelServiceQuery(this,
				unsubscribeCallback, number, bizCode, 1);
		requester.startQuery();
	}

	/** 按业务编码发起查询 */
	private void queryOrder() {
		if (queryParam == null) {
			queryParam = new IndexedList();
		}
		RelationQueryService requester = new RelationQueryService(this, queryParam, detailCallback);
		requester.query(bizCode);
	}

	private void readIntent() {
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		bizCode = intent.getStringExtra("bizcode");
		number = intent.getStringExtra("no");
		// Same address pattern as the order page; a missing bizcode extra puts null in the path.
		detailUrl = "http://detail-host.example:12065/detail/" + bizCode + ".html";
	}

	private void loadStrings() {
		titleText = getString(R.string.client_msg_yewu_title);
		orderText = getString(R.string.client_msg_yewu_dinggou_text);
		unsubText = getString(R.string.client_msg_yewu_tuiding_text);
		commonText = getString(R.string.client_msg_common);
		orderSuccessText = getString(R.string.client_msg_yewu_dinggou_success);
		unsubSuccessText = getString(R.string.client_msg_yewu_tuiding_success);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		readIntent();
		loadStrings();
		setTitle(name, false);
		// Must follow readIntent, since it loads detailUrl; it runs before any product list has
		// arrived, so only the detail page, button and note appear at first.
		createProductItems();
		queryOrder();
		setRightVisibility(View.VISIBLE);

		/* 添加统计 */
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(WebtrendsTracker.paramSiN, bizCode);
		params.put(WebtrendsTracker.paramSiX, "20");
		WebtrendsTracker.trackButtonClick(params);

	}
}
