/*
 * Builds a full-screen page, entirely in code, that offers one business service picked by the
 * intent's business code. A WebView shows the service's detail page, and the main buttons lead to
 * a confirm dialog whose text depends on whether this is an order or a trial. Further rows let the
 * user download or start a separate app, or visit a website. onCreate reads the extras and string
 * resources first, because the URL, title and labels depend on them. Clicks go to listener classes
 * that receive this activity, and LoadDataCallback turns network outcomes into messages for a
 * Handler backed by ColorRingOrderResultHandler.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;
import java.util.Map;

public class ColorRingOrderActivity extends BjBaseActivity {

	private String orderName;
	private String detailUrl;
	/**
	 * These fields are package-private, like the message strings below, so other classes in this
	 * package can read them from the activity; bizCode sets both the detail page URL and the
	 * tracking event sent at the end of onCreate.
	 */
	String bizCode;
	String titleText;
	String orderText;
	private String trialText;
	String orderSuccessMsg;
	String trialSuccessMsg;
	String orderFailMsg;
	String experienceFailText;
	private LinearLayout contentLayout;
	private WebView webView;
	/**
	 * This is created before the handler field is set, which is harmless because the callback
	 * reads handler only when one of its methods runs.
	 */
	final LoadDataCallback loadCallback = new LoadDataCallback();
	
	/**
	 * Must run before anything in onCreate reads orderName, orderType or detailUrl.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		orderName = intent.getStringExtra("name");
		bizCode = intent.getStringExtra("bizcode");
		// Only 0 (order) and 1 (trial) get special handling; a missing extra gives 0, and any
		// other value falls through every orderType branch in this class.
		orderType = intent.getIntExtra("isty", 0);
		// If the "bizcode" extra is absent, getStringExtra returns null and string concatenation
		// puts the text "null" into the path.
		detailUrl = "http://portal.example:12065/detail/" + bizCode + ".html";
	}
	
	/**
	 * 是否已安装指定包名的应用
	 */
	boolean isPackageInstalled(String pkgName){  
	     PackageManager pm = getPackageManager();  
	     // Starts true and only NameNotFoundException sets it false, so any package the
	     // PackageManager can resolve counts as installed.
	     boolean installed = true;  
	     try {  
	        pm.getPackageInfo(pkgName,PackageManager.GET_ACTIVITIES);  
	     } catch (PackageManager.NameNotFoundException e) {  
	        installed =false;  
	     }  
	     return installed; 
	}
	
	/**
	 * Picks the prompt from orderType and records in selectedType which prompt was shown;
	 * titleText, orderText and trialText must already be loaded by loadStrings.
	 */
	final void showConfirmDialog() {
		String message = "";
		if(orderType == 0){
			message = orderText;
			selectedType = 0;
		}else if(orderType == 1){
			message = trialText;
			selectedType = 1;
		}
		// For an orderType other than 0 or 1, the dialog shows an empty message and selectedType
		// keeps its previous value.
		DialogUtil.showDialog(this,
				titleText,
				message, 
				"确定", 
				new ColorRingPendingClickListener(ColorRingOrderActivity.this),
				"取消",
				new ColorRingCancelClickListener(ColorRingOrderActivity.this));
	}
	
	/**
	 * Caches all dialog and result texts once, so later code reads fields instead of resources;
	 * onCreate calls it before any dialog can open.
	 */
	private void loadStrings() {
		titleText = getString(R.string.client_msg_yewu_title);
		orderText = getString(R.string.client_msg_yewu_dinggou_text);
		trialText = getString(R.string.client_msg_yewu_tiyan_text);
		orderSuccessMsg = getString(R.string.client_msg_yewu_dinggou_success);
		trialSuccessMsg = getString(R.string.client_msg_yewu_tiyan_success);
		orderFailMsg = getString(R.string.client_msg_dinggou_fail);
		experienceFailText = getString(R.string.client_msg_yewu_tiyan_fail);
	}

	int orderType = 0;
	int state = 0;
	int selectedType = 0;
	private ScrollView scrollView;
	/**
	 * Handler(Callback) binds to the Looper of the thread that creates the activity, so messages
	 * from LoadDataCallback are handled on that thread.
	 */
	private final Handler handler = new Handler(new ColorRingOrderResultHandler(this));
	/**
	 * Bridges HttpService results to the UI by posting messages rather than touching views from
	 * the network callback.
	 */
	class LoadDataCallback implements HttpService.DataListener{
		@Override
		public void loadDataError(int errCode, String errMessage) {
			Message message = handler.obtainMessage();
			// The error path uses what = -105 and carries the error code in arg1 and the message
			// text in obj; success uses 105 with no payload.
			message.what = -105;
			message.arg1 = errCode;
			message.obj = errMessage;
			message.sendToTarget();
		}
		@Override
		public void loadDataFinish(){
			handler.sendEmptyMessage(105);
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any content view is added, so the page is laid out without the status bar.
		getWindow().setFlags(  
	             WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The order matters: extras feed setTitle and detailUrl, and the strings feed the dialogs.
		readIntentExtras();
		loadStrings();
		setTitle(orderName, false);
		
		// Vertical padding is twice the horizontal padding; if Dimens.outerPadding were 7, this
		// would be 14, matching the variable name.
		int padding_14 = Dimens.outerPadding * 2;
		int flavorElement = ScreenDimens.dimen12;
		
		// The ScrollView can hold only one direct child, so every section below is added to
		// contentLayout instead.
		scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(ScreenDimens.colorGreyLight2);
		addContentView(scrollView);
		
		contentLayout = new LinearLayout(this);
		contentLayout.setPadding(Dimens.outerPadding, padding_14, Dimens.outerPadding, padding_14);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(contentLayout);
		
		TextView introText = new TextView(this);
		introText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		introText.setText("接电话前的40秒，让您的铃声与众不同。您目前还没有开通该业务，赶紧去开通吧！");
		introText.setPadding(flavorElement, flavorElement, flavorElement, flavorElement);
		contentLayout.addView(introText);
		ScreenDimens.setRoundedBackground(introText, ScreenDimens.colorPinkLight, ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, 0, 0, 0, 0);
		
		webView = new WebView(this);
		// The WebView is resumed straight away, and resumeTimers restarts JavaScript timers, which
		// are paused across all WebViews of the process.
		webView.onResume();
		webView.resumeTimers();
		initProgressBar(webView);
		final WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(false);
		settings.setLoadWithOverviewMode(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		// The detail page comes from the URL built from bizCode in readIntentExtras.
		webView.loadUrl(detailUrl);
		LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webParams.setMargins(0, 2, 0, 0);
		webParams.weight = 1.0f;
		ScreenDimens.setRoundedBackground(webView, Color.WHITE, 0, 0, ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, 0, 0);
		contentLayout.addView(webView);
		
		TextView orderButton = new TextView(this);
		orderButton.setText("立即订购");
		orderButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
		orderButton.setGravity(Gravity.CENTER);
		orderButton.setTextColor(Color.WHITE);
		
		// The label set above is overwritten only for orderType 1; 0 and any unhandled value keep
		// the order text.
		if(orderType == 0){
			orderButton.setText("立即订购");
		}else if(orderType == 1){
			orderButton.setText("立即体验");
		}
		
		// This listener receives the activity itself so it can reach the fields and
		// showConfirmDialog.
		orderButton.setOnClickListener(new ColorRingOrderClickListener(ColorRingOrderActivity.this));
		orderButton.setBackgroundResource(R.drawable.loginbtn);
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenDimens.dimen76);
	    confirmParams.setMargins(Dimens.outerPadding, padding_14, Dimens.outerPadding, padding_14);
	    orderButton.setLayoutParams(confirmParams);
		contentLayout.addView(orderButton);
		
		RelativeLayout bottomTips = new RelativeLayout(this);
		bottomTips.setPadding(flavorElement, flavorElement, flavorElement, flavorElement);
		contentLayout.addView(bottomTips);
		TextView tips = new TextView(this);
		tips.setText("如果您对该业务十分感兴趣,欢迎立即订购!");
		tips.setTextColor(ScreenDimens.colorBlueDeep);
		tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26d);
		tips.setPadding(flavorElement, 0, flavorElement, 0);
		RelativeLayout.LayoutParams paramsTips = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[460], LayoutParams.WRAP_CONTENT);
		paramsTips.addRule(RelativeLayout.CENTER_VERTICAL);
		tips.setLayoutParams(paramsTips);
		bottomTips.addView(tips);
		
		TextView tipsOrderButton = new TextView(this);
		tipsOrderButton.setBackgroundResource(R.drawable.monthon);
		tipsOrderButton.setText("立即订购");
		tipsOrderButton.setGravity(Gravity.CENTER);
		tipsOrderButton.setTextColor(Color.WHITE);
		tipsOrderButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26d);
		RelativeLayout.LayoutParams tipsOrderParams = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[174], ScreenDimens.scaleTable[64]);
		tipsOrderParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tipsOrderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tipsOrderButton.setLayoutParams(tipsOrderParams);
		bottomTips.addView(tipsOrderButton);
		tipsOrderButton.setOnClickListener(new ColorRingConfirmClickListener(ColorRingOrderActivity.this));
		
		// The secondary tip row is hidden for orders, shown and styled for trials, and stays
		// visible but unstyled for any other orderType.
		if (orderType == 0) {
			bottomTips.setVisibility(View.GONE);
		} else if(orderType == 1){
			ScreenDimens.setBackgroundStyle(bottomTips, Color.WHITE, true, false);
			bottomTips.setVisibility(View.VISIBLE);
		}
		
		LinearLayout advatageLayout = new LinearLayout(this);
		advatageLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(advatageLayout);
		TextView caption = new TextView(this);
		caption.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		caption.setText("如需了解更多信息请下载客户端或访问网站");
		caption.setTextColor(ScreenDimens.colorBlueMid);
		caption.setPadding(flavorElement, flavorElement, flavorElement, flavorElement);
		ScreenDimens.setRoundedBackground(caption, ScreenDimens.colorPinkLight, ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, 0, 0, 0, 0);
		advatageLayout.addView(caption);
		
		RelativeLayout miguRing = new RelativeLayout(this);
		miguRing.setBackgroundColor(Color.WHITE);
		miguRing.setPadding(flavorElement, flavorElement, flavorElement, flavorElement);
		LinearLayout.LayoutParams params_12 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params_12.setMargins(0, 2, 0, 2);
		miguRing.setLayoutParams(params_12);
		advatageLayout.addView(miguRing);
		ImageView iconImage = new ImageView(this);
		// Distinct IDs let the RelativeLayout rules below refer to the icon and title; without
		// them RIGHT_OF and BELOW would have no anchor.
		iconImage.setId(2);
		iconImage.setBackgroundResource(R.drawable.icon_color_ring);
		miguRing.addView(iconImage, new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[98], ScreenDimens.scaleTable[98]));
		TextView titleBox = new TextView(this);
		titleBox.setPadding(flavorElement, 0, 0, 0);
		titleBox.setId(1);
		titleBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		titleBox.setText("咪咕音乐");
		titleBox.getPaint();
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconParams.addRule(RelativeLayout.RIGHT_OF, iconImage.getId());
		miguRing.addView(titleBox, iconParams);
		TextView miguRingAdvatage = new TextView(this);
		miguRingAdvatage.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
		miguRingAdvatage.setText("百万曲库随身听！正版... ");
		miguRingAdvatage.setTextColor(Color.LTGRAY);
		RelativeLayout.LayoutParams advatageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		advatageParams.addRule(RelativeLayout.BELOW, titleBox.getId());
		advatageParams.addRule(RelativeLayout.ALIGN_LEFT, titleBox.getId());
		advatageParams.leftMargin = flavorElement;
		miguRing.addView(miguRingAdvatage, advatageParams);
		
		TextView confirm = new TextView(this);
		confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		// The download or start label is decided once here, so it reflects whether the app was
		// installed when the activity was created.
		if (!isPackageInstalled("com.unison.miguring")) {
			confirm.setText("下载");
		} else {
			confirm.setText("启动");
		}
		confirm.setTextColor(Color.WHITE);
		confirm.setGravity(Gravity.CENTER);
		confirm.setBackgroundResource(R.drawable.monthon);
		RelativeLayout.LayoutParams paramselfButton = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[164], ScreenDimens.scaleTable[64]);
		paramselfButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramselfButton.addRule(RelativeLayout.CENTER_VERTICAL);
		miguRing.addView(confirm, paramselfButton);
		
		// A separate listener receives the activity to act on the app row.
		confirm.setOnClickListener(new MiguRingOpenClickListener(ColorRingOrderActivity.this));
		
		RelativeLayout visitWebsite = new RelativeLayout(this);
		visitWebsite.setPadding(flavorElement, flavorElement, flavorElement, flavorElement);
		visitWebsite.setBackgroundColor(Color.WHITE);
		advatageLayout.addView(visitWebsite);
		
		TextView websiteText = new TextView(this);
		websiteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		websiteText.setText("访问彩铃网站");
		websiteText.setPadding(flavorElement, flavorElement, flavorElement, flavorElement);
		visitWebsite.addView(websiteText);
		
		ImageView arrow = new ImageView(this);
		arrow.setBackgroundResource(R.drawable.arrow);
		RelativeLayout.LayoutParams params_15 = new RelativeLayout.LayoutParams(ScreenDimens.scaleToScreen(26), ScreenDimens.scaleToScreen(26));
		params_15.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params_15.addRule(RelativeLayout.CENTER_VERTICAL);
		visitWebsite.addView(arrow, params_15);
		ScreenDimens.setRoundedBackground(visitWebsite, Color.WHITE, 0, 0, ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, 0, 0);
		
		// The whole row is clickable, not just the arrow icon.
		visitWebsite.setOnClickListener(new WebsiteClickListener(ColorRingOrderActivity.this));
		
		// rightLayout comes from the base activity and may be absent, hence the null check before
		// showing it.
		if(rightLayout != null){
			rightLayout.setVisibility(View.VISIBLE);
		}
		
		// Sends one tracking event each time the page is created, tagged with the business code
		// and a fixed value.
		Map<String, String> data = new HashMap<String, String>();
		data.put(WebtrendsTracker.paramSiN, bizCode);
		data.put(WebtrendsTracker.paramSiX, "20");
		
		WebtrendsTracker.trackButtonClick(data);
	}
	
	/**
	 * These are resolved once, when the class is initialised, so BjApplication.urlConfig must be
	 * set before the class is first used; a null there would make class initialisation fail.
	 */
	final static String configStringEleven = BjApplication.urlConfig.urlFor(11);
	final static String configStringTwelve = BjApplication.urlConfig.urlFor(12);
	final static String detailActivityName = DetailActivity.class.getSimpleName();
}
