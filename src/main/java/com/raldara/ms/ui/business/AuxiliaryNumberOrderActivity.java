/*
 * Shows an order page for one business named by the launching intent. It reads the name, business
 * code and mode extras, builds the detail page address from the code, loads that page into a
 * JavaScript-enabled web view, and styles the title, the order button and a trial bar. Mode 0
 * hides the trial bar and mode 1 shows it. requestOrder shows a loading dialog, starts an
 * OrderService request and records the chosen number. LoadCallback turns each result into a
 * Message for the handler built on OrderResultHandlerCallback.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

/**
 * 业务订购
 */
public class AuxiliaryNumberOrderActivity extends BjBaseActivity {
	static final String TAG = AuxiliaryNumberOrderActivity.class.getSimpleName();
	private TextView orderButton = null;
	private TextView titleView2 = null;
	private TextView trialButton = null;
	private WebView webView;
	/**
	 * One callback instance is shared by every order request; it only forwards results as
	 * messages, so it keeps no per-request state.
	 */
	private final LoadCallback loadCallback = new LoadCallback();
	
	/**
	 * Read from the "isty" extra and 0 when that extra is absent; setupViews acts only on 0 and 1,
	 * so any other value keeps the laid-out button text and leaves the trial bar's visibility as
	 * inflated.
	 */
	int mode = 0;
	/**
	 * Holds the value passed to the latest requestOrder call and stays 0 until the first request.
	 */
	int selectedNumber = 0;

	private String name;
	String bizCode;
	String title;
	String orderText;
	String trialText;
	
	String orderSuccessMsg;
	String trialSuccessMsg;

	private String detailUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// readIntent must run first, because setTitle uses name and loadUrl below uses detailUrl,
		// and both are set there.
		readIntent();
		loadStrings();
		
		setTitle(name, false);
		
		View view = getLayoutInflater().inflate(R.layout.business_auxiliary_number_order, null);
		addContentView(view);

		// This is the same view that setupViews fetches again by id as textView1.
		titleView2 = (TextView) view.findViewById(R.id.textView1);
		orderButton = (TextView) view.findViewById(R.id.txtView_busi_auxi_num_order);
		orderButton.setOnClickListener(new AuxiliaryNumberOrderButtonListener(this));

		// Looked up on the activity rather than on the inflated view, which works only because
		// addContentView has already attached the layout.
		trialButton = (TextView) findViewById(R.id.textView_ty_commit);
		trialButton.setOnClickListener(new OrderDialogClickListener(this));

		webView = (WebView) findViewById(R.id.auxi_num_order_webView);
		// Resumes the view and its timers before loading; resumeTimers acts on all web views in
		// the process, not just this one.
		webView.onResume();
		webView.resumeTimers();
		webView.loadUrl(detailUrl);
		initProgressBar(webView);
		
		WebSettings settings =  webView.getSettings();
		settings.setUseWideViewPort(false);
		settings.setLoadWithOverviewMode(false);
		//在加载时执行JavaScript代码
		settings.setJavaScriptEnabled(true);
		//关闭支持缩放功能
	    settings.setSupportZoom(false);
	    
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
	    params.weight=1;
		
		// Must come after orderButton and trialButton are assigned above, because setupViews
		// styles both of them.
		setupViews();
		
		// Reports the page to the tracker with the business code and the fixed value "20".
		HashMap<String,String> extraParam = new HashMap<String,String>();
		extraParam.put(WebtrendsTracker.paramSiN, bizCode);
		extraParam.put(WebtrendsTracker.paramSiX, "20");
		WebtrendsTracker.trackButtonClick(extraParam);

	}
	
	private void setupViews() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		linearLayout.setPadding(Dimens.spacingSmall, Dimens.spacingSmall*2, Dimens.spacingSmall, Dimens.spacingSmall*2);
		
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX ,Dimens.titleTextSize);
		
		
		int color = this.getResources().getColor(R.color.auxi_number_add_list_item_background);
		ScreenDimens.setRoundedBackground(textView1, ScreenDimens.colorPinkLight, 
				Dimens.cornerRadius, Dimens.cornerRadius, 0, 0, 0, 0);
		
		orderButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimens.buttonTextSize);
		LinearLayout.LayoutParams orderButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenDimens.dimen76);
		orderButtonParams.setMargins(ScreenDimens.dimen10, Dimens.spacingSmall*2, ScreenDimens.dimen10, Dimens.spacingSmall*2);
		orderButton.setLayoutParams(orderButtonParams);
		if(this.mode == 0) {
			orderButton.setText("\u7acb\u5373\u8ba2\u8d2d");
		} else if(this.mode == 1) {
			orderButton.setText("\u7acb\u5373\u4f53\u9a8c");
		}
		WebView webView = (WebView) findViewById(R.id.auxi_num_order_webView);
		
		
		
		ScreenDimens.setRoundedBackground(webView, LinearLayout.LayoutParams.FILL_PARENT, 0, 0, Dimens.cornerRadius, Dimens.cornerRadius, 0, 0);
		
		RelativeLayout relativeLayout1 = (RelativeLayout)findViewById(R.id.relativeLayout1);
		relativeLayout1.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
		
		TextView tianyanTextView = (TextView) findViewById(R.id.textView_info2);
		tianyanTextView.setText("\u5982\u679c\u60a8\u5bf9\u8be5\u4e1a\u52a1\u5341\u5206\u611f\u5174\u8da3,\u6b22\u8fce\u7acb\u5373\u8ba2\u8d2d!");
		tianyanTextView.setTextColor(ScreenDimens.colorBlueDeep);
		tianyanTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimens.smallTextSize);
		tianyanTextView.setPadding(ScreenDimens.dimen10, 0, ScreenDimens.dimen10, 0);
		
		RelativeLayout.LayoutParams tyParams = new RelativeLayout.LayoutParams(
				Dimens.scaledSizes[460], RelativeLayout.LayoutParams.WRAP_CONTENT);
		tyParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tianyanTextView.setLayoutParams(tyParams);
		
		trialButton.setBackgroundResource(R.drawable.monthon);
		trialButton.setText("\u7acb\u5373\u8ba2\u8d2d");
		trialButton.setGravity(Gravity.CENTER);
		trialButton.setTextColor(Color.WHITE);
		trialButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimens.smallTextSize);
		
		RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
				Dimens.scaledSizes[174], Dimens.scaledSizes[64] );
		btParams.addRule(RelativeLayout.CENTER_VERTICAL);
		btParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		trialButton.setLayoutParams(btParams);
		
		// Mode 0 sets the trial bar to GONE so it takes no space; mode 1 styles it and makes it
		// visible.
		if(this.mode == 0) {
			relativeLayout1.setVisibility(View.GONE);
		} else if(this.mode == 1) {
			ScreenDimens.setBackgroundStyle(relativeLayout1, -1,true, false);
			relativeLayout1.setVisibility(View.VISIBLE);
		}
	}
	
	private void readIntent() {
		Intent intent = this.getIntent();
		this.name = intent.getStringExtra("name");
		this.bizCode = intent.getStringExtra("bizcode");
		this.mode = intent.getIntExtra("isty", 0);
		// bizCode is percent-encoded, so characters such as spaces or slashes stay inside a single
		// path segment instead of changing the path.
		this.detailUrl = "http://portal.example:12065/detail/" + Uri.encode(bizCode) + ".html";
	}
	
	private void loadStrings() {
		title = getString(R.string.client_msg_yewu_title);
		orderText = getString(R.string.client_msg_yewu_dinggou_text);
		trialText = getString(R.string.client_msg_yewu_tiyan_text);
		
		orderSuccessMsg = getString(R.string.client_msg_yewu_dinggou_success);
		trialSuccessMsg = getString(R.string.client_msg_yewu_tiyan_success);
	}
	
	/**
	 * selected is sent as its decimal string together with bizCode, and the loading dialog is
	 * shown before the request is started.
	 */
	void requestOrder(int selected) {
		DialogUtil.showLoadingDialog(this, new EmptyOrderClickListener(this), null);
		
		new OrderService(this, loadCallback, String.valueOf(selected), this.bizCode, "", 1).requestOrder();
		// selectedNumber is set only after requestOrder() returns. This is safe only if the callback
		// runs after this method finishes, which the handler posts below ensure.
		this.selectedNumber = selected;
	}
	
	/** 对结果的处理 */
	class LoadCallback implements HttpService.DataListener {
		/** 
		 * 加载数据失败
		 */
		@Override
		public void loadDataError(int errorCode, String failInfo) {
			// A failure becomes a message with what set to -1, the error code in arg1 and the text
			// in obj; for example code 404 with "timeout" becomes what=-1, arg1=404,
			// obj="timeout".
			Message msg = handler.obtainMessage();
			msg.what = -1;
			msg.arg1 = errorCode;
			msg.obj = failInfo;
			msg.sendToTarget();
		}
		
		/** 加载数据完成 */
		@Override
		public void loadDataFinish() {
			// Success carries no data, only the code 100.
			handler.sendEmptyMessage(100);
		}
	}
	
	/**
	 * Created while the activity is constructed, so it delivers messages on that thread's looper,
	 * and the callback's results are handled there whatever thread OrderService calls from.
	 */
	private final Handler handler = new Handler(new OrderResultHandlerCallback(this));
}
