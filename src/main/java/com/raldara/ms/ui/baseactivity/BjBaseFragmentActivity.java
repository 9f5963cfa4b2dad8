/*
 * Builds, entirely in code, a portrait screen shell for fragment-hosting activities. The shell has
 * a title bar holding a back button, a title with an optional arrow, a share icon and a right text
 * button, followed by a hidden network-error row and a weighted content container that subclasses
 * fill through addToContent. onCreate creates every view field, so all setters work only after it
 * runs. onCreate also registers two app-local broadcast receivers, which onDestroy unregisters. A
 * FINISH broadcast closes each live instance, and a notice broadcast shows an alert while the app
 * is in front. onResume and onStop flip the static BjApplication.inForeground flag to restart a
 * service on return and to flush the message sender on leaving.
 */
package com.raldara.ms.ui.baseactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.business.BusinessCommonActivity;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.flow.FlowQueryTypeFragment;
import com.raldara.ms.ui.service.MyBillActivity;
import com.raldara.ms.ui.service.MyScoreActivity;
import com.raldara.ms.ui.util.AppStateUtil;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.AlertDialogs;
import com.raldara.ms.ui.view.new5.WangLuoErrorItem;

public class BjBaseFragmentActivity extends FragmentActivity {
	protected LinearLayout rootLayout,contentContainer;
	public RelativeLayout titleBar;
	LinearLayout titleLayout,backButton;
	private ImageView backIcon,arrowIcon;
	private TextView titleText;
	TextView rightButton;
	public LinearLayout shareLayout;
	public ImageView shareIcon;
	/**
	 * Both are filled in onCreate from the display metrics; see the worked derivation there.
	 */
	private int screenWidth,contentHeight;
	private BroadcastReceiver finishReceiver;
	private BroadcastReceiver noticeReceiver = null;
	private WangLuoErrorItem networkErrorView;
	private ProgressBar progressBar;
	/**
	 * Evaluated per instance through getClass(), so it holds the runtime subclass's simple name,
	 * not this base class's.
	 */
	public String simpleClassName = getClass().getSimpleName();//类简易名字
	ContentLoader pendingCallback = null;
	/**
	 * Set to true by FinishReceiver just before finish(), so it reads true once the FINISH
	 * broadcast has closed this activity.
	 */
	public boolean finished = false;
	
	/**
	 * Each listener is built with this activity; clickListener is attached to the back button, the
	 * title area and the right button, while shareLayout ends up with shareClickListener.
	 */
	private final View.OnTouchListener touchListener = new ButtonTouchListener(this);
	private final View.OnClickListener clickListener = new ToolbarClickListener(this);

	private final View.OnClickListener shareClickListener = new ShareClickListener(this);
	
	/**
	 * Looks up the framework's status_bar_height dimension in the system resources and returns it
	 * in pixels; used only for the contentHeight calculation in onCreate.
	 */
	private int getStatusBarHeight(){
		int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");  
		return Resources.getSystem().getDimensionPixelSize(resourceId); 
	}
	
	protected WangLuoErrorItem getNetworkErrorView(){
		return  networkErrorView;
	}
	
	/**
	 * Content goes into contentContainer, below the title bar and the error row, so it fills the
	 * weighted remainder of the screen; valid only after onCreate.
	 */
	protected void addToContent(View  view){
		contentContainer.addView(view);
	}

	/**
	 * Inserts a 10-pixel-high horizontal bar at index 0 of contentContainer so it sits above any
	 * content already added. It then installs a ProgressChromeClient, replacing any chrome client
	 * the WebView had. Must run after onCreate, and ProgressChromeClient reads the progressBar
	 * field set here.
	 */
	public void initWebProgress(WebView webview){
	    //添加进度条ProgressBar
	    progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
	    android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 10); 
	    progressBar.setLayoutParams(params);
	    contentContainer.addView(progressBar,0);
		webview.setWebChromeClient(new ProgressChromeClient());
	}
	
	protected void setRightButton(String text) {
		// Null or empty text hides the button with INVISIBLE, which keeps its space in the title
		// bar.
		if (TextUtils.isEmpty(text)) {
			rightButton.setVisibility(View.INVISIBLE);
		} else {
			// For this one label the text is dropped and the button becomes a fixed 150x60 scaled
			// box with a selector drawable. These new params replace the ones from onCreate, so
			// they repeat the right-align, vertical-centre and right-margin rules.
			if(text.equals("趣味账单")){
				rightButton.setText("");
				rightButton.setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenDimens.scaleToScreen(150),ScreenDimens.scaleToScreen(60));
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		    	params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.setMargins(0,0, ScreenDimens.scaleTable[10], 0);
				rightButton.setLayoutParams(params);
				rightButton.setBackgroundResource(R.drawable.quweibutton_selector);
			}else{
				rightButton.setText(text);			
			}
			rightButton.setVisibility(View.VISIBLE);
			// The share icon and this button both align to the parent's right edge, so the share
			// icon is hidden to keep them from overlapping.
			shareLayout.setVisibility(View.GONE);
		}
	}

    /**
     * hasChoose shows the arrow beside the title; false removes the arrow from layout with GONE.
     */
    protected void setTitleText(String text,boolean hasChoose){
    	titleText.setText(text);
    	if(hasChoose){
    		arrowIcon.setVisibility(View.VISIBLE);
    	}else{
    		arrowIcon.setVisibility(View.GONE);
    	}
    }
    /**
     * The error row sits between the title bar and the content; GONE lets the content move up into
     * its space.
     */
    public void setNetworkErrorVisible(boolean visible){
    	if(visible == true){
    		networkErrorView.setVisibility(View.VISIBLE);
    	}else{
    		networkErrorView.setVisibility(View.GONE);
    	}
    }
	
    protected LinearLayout getBackButton(){
    	return backButton;
    }

    protected boolean isBackEnabled(){
    	return false;
    }
    
    protected void onBeforeInit(){
    	//子类可重写
    }
    protected void onAfterInit(){
    	//子类可重写
    }
	/**
	 * Picks a code by runtime type, testing MyScoreActivity first, so a type matching several
	 * checks gets the first match. Any unmatched activity returns the same code as
	 * BusinessCommonActivity.
	 */
	public String getPageId() {
		String code = null;
		if (this instanceof MyScoreActivity) {
			code = ProductCodes.code513410;
		} else if (this instanceof MyBillActivity) {
			code = ProductCodes.code512018;
		} else if (this instanceof FlowQueryTypeFragment) {
			code = ProductCodes.code514610;
		} else if (this instanceof BusinessCommonActivity) {
			code = ProductCodes.code516110;
		} else {
			return ProductCodes.code516110;
		}
		return code;
	}

	/**
	 * Uses the same type checks in the same order as getPageId, with its own fallback for
	 * unmatched types.
	 */
	public String getPageCode() {
		String code = null;
		if (this instanceof MyScoreActivity) {
			code = "WDJF";
		} else if (this instanceof MyBillActivity) {
			code = "WDZD";
		} else if (this instanceof FlowQueryTypeFragment) {
			code = "FLMX";
		} else if (this instanceof BusinessCommonActivity) {
			code = "YWXQ";
		} else {
			code = "WDGFX";
		}
		return code;
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		this.setRequestedOrientation(ActivityInfo. SCREEN_ORIENTATION_PORTRAIT);       // 横屏强制竖屏
		
		// requestWindowFeature must come before setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		finishReceiver = new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.raldara.ms.ui.FINISH"); 
        // From API 33 a runtime receiver must declare its export status; NOT_EXPORTED limits it to
        // broadcasts from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, intentFilter);
        }
        noticeReceiver = new NoticeReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(noticeReceiver, new IntentFilter("com.raldara.ms.ui.noticeshow"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(noticeReceiver, new IntentFilter("com.raldara.ms.ui.noticeshow"));
        }
        

        // Example: a 1080x1920 display with a 72-pixel status bar and a 150-pixel title gives 1920
        // - 72 - 150 - 1080*3/20 (162) = 1536 for contentHeight.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // titleHeight sizes the title bar, feeds the contentHeight subtraction and sets the right
        // button's side padding to a quarter of it.
        int titleHeight = ScreenDimens.getScale100(this);
        screenWidth = dm.widthPixels;
        contentHeight = dm.heightPixels;
    	contentHeight -= getStatusBarHeight();
        contentHeight -= titleHeight; 
        contentHeight -= (screenWidth*3/20);     //导航高度大约 3/20
        
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);

        titleBar = new RelativeLayout(this);
		titleBar.setBackgroundColor(ScreenDimens.colorBlueStrong);
		RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,titleHeight);
		titleBar.setLayoutParams(titleBarParams);
		
		backIcon = new ImageView(this);
		RelativeLayout.LayoutParams backIconParams = new RelativeLayout.LayoutParams(ScreenDimens.scaleToScreen(44),ScreenDimens.scaleToScreen(44));
		backIcon.setLayoutParams(backIconParams);
		backIcon.setBackgroundResource(R.drawable.active_normal);
		
		backButton = new LinearLayout(this);
		LinearLayout.LayoutParams backButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		backButton.setPadding(ScreenDimens.scaleToScreen(20),ScreenDimens.scaleToScreen(28),ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(28));
		backButton.setLayoutParams(backButtonParams);
		backButton.setOnClickListener(clickListener);
		backButton.addView(backIcon);
		// This id anchors titleLayout's RIGHT_OF rule below, which places the title just right of
		// the back button; the two must change together.
		backButton.setId(0x10086);
		titleBar.addView(backButton);
		
		titleLayout = new LinearLayout(this);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		// Fixed scaled width, so long titles are cut with an ellipsis by the single-line title
		// text.
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[400],LinearLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleParams.addRule(RelativeLayout.RIGHT_OF,0x10086);
		titleLayout.setLayoutParams(titleParams);
		
		titleText = new TextView(this);
		titleText.setText("");
		titleText.setTextColor(ScreenDimens.colorWhiteBase);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[42]);
		titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleText.setSingleLine();
		titleText.setEllipsize(TextUtils.TruncateAt.END);

		titleLayout.addView(titleText);
		arrowIcon = new ImageView(this);
		arrowIcon.setBackgroundResource(R.drawable.allrecord_arrow);
		arrowIcon.setVisibility(View.GONE);
		titleLayout.addView(arrowIcon);
		// Taps on the title text or its arrow go to the shared clickListener.
		titleLayout.setOnClickListener(clickListener);
		titleBar.addView(titleLayout);

		//-----分享功能按钮
		shareIcon = new ImageView(this);
		LinearLayout.LayoutParams shareParamsL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		shareIcon.setLayoutParams(shareParamsL);
		shareIcon.setImageResource(R.drawable.icon_share_new);	

	    // Index into ScreenDimens.scaleTable for the share icon's right margin.
	    int zdyh=25;
		shareLayout = new LinearLayout(this);	
		shareLayout.setId(0x2AF8);
		RelativeLayout.LayoutParams shareRightParams = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[50], ScreenDimens.scaleTable[50]);
		shareRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		shareRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		shareRightParams.setMargins(0,0,ScreenDimens.scaleTable[zdyh], 0);
		shareLayout.setLayoutParams(shareRightParams);
		// A view keeps only one click listener, so the shareClickListener set two lines down
		// replaces this one.
		shareLayout.setOnClickListener(clickListener);
		shareLayout.addView(shareIcon);
		shareLayout.setOnClickListener(shareClickListener);
		titleBar.addView(shareLayout);
		// Hidden by default and shown only when the runtime class is in the business package;
		// setRightButton hides it again whenever the right button is shown.
		shareLayout.setVisibility(View.GONE);

		if( "com.raldara.ms.ui.business".equals(this.getClass().getPackage().getName())){
			shareLayout.setVisibility(View.VISIBLE);
		}
		// Starts INVISIBLE with placeholder text; setRightButton gives it real text and shows it.
		rightButton = new TextView(this);
		rightButton.setGravity(Gravity.CENTER);
		rightButton.setText("按钮");
		rightButton.setTextColor(ScreenDimens.colorWhiteBase);
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);
		int padding = titleHeight/4;
		rightButton.setPadding(padding, 0, padding, 0);
		rightButton.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenDimens.scaleTable[60]);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.setMargins(0,0, ScreenDimens.scaleTable[10], 0);
		rightButton.setLayoutParams(params);
		ScreenDimens.setBackgroundStyle(rightButton, ScreenDimens.colorBlueNav, true, true);
		rightButton.setVisibility(View.INVISIBLE);
		titleBar.addView(rightButton);
		
        // Stays hidden until setNetworkErrorVisible(true) is called.
        networkErrorView = new WangLuoErrorItem(this);
        networkErrorView.setVisibility(View.GONE);
        contentContainer = new LinearLayout(this);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 gives the container all the height left below the title bar and the error row.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, 1);
        contentContainer.setLayoutParams(contentParams);
        contentContainer.setBackgroundColor(ScreenDimens.colorGreyLight2);
        
		// The order of these calls sets the vertical order: title bar, error row, then content.
		rootLayout.addView(titleBar);
		rootLayout.addView(networkErrorView);
		rootLayout.addView(contentContainer);
		setContentView(rootLayout);	
		
		// Theme 0 keeps the blue title bar; any other value switches the bar to a drawable
		// background with darker title text.
		if (ScreenDimens.themeType == 0) {
			titleText.setTextColor(ScreenDimens.colorWhiteBase);
			rightButton.setTextColor(ScreenDimens.colorWhiteBase);
			ScreenDimens.setBackgroundStyleWithStroke(rightButton, 0xFF0FC017, true, true,0xFF0A9410);
			backIcon.setBackgroundResource(R.drawable.active_normal);
		} else {
			titleBar.setBackgroundResource(R.drawable.title2_bg2);
			titleText.setTextColor(0xFF3E474E);
			rightButton.setTextColor(0xFF239700);
			ScreenDimens.setBackgroundStyleWithStroke(rightButton, 0xFFECECEC, true, true,0xFFAEAEAE);
			backIcon.setBackgroundResource(R.drawable.active_normal2);
		}

		// Runs after either branch, so in both themes the right button ends with white text and
		// this background, overriding what the branch set for it.
		rightButton.setTextColor(ScreenDimens.colorWhiteBase);
		ScreenDimens.setBackgroundStyleWithStroke(rightButton, 0xFF00517C, true, true,0xFF00517C);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters both receivers registered in onCreate. Unregistering a receiver that is not
		// registered throws IllegalArgumentException, so each registration must be matched by
		// exactly one unregister.
		this.unregisterReceiver(finishReceiver);
		finishReceiver = null;
		this.unregisterReceiver(noticeReceiver);
		noticeReceiver = null;
	}

	private class NoticeReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Acts only for the notice action and only when AppStateUtil.isForeground returns
			// true. The broadcast's content extra becomes the dialog message, and null is passed
			// for the remaining arguments.
			if (intent.getAction().equals("com.raldara.ms.ui.noticeshow")
					&& AppStateUtil.isForeground(BjBaseFragmentActivity.this))
			{
				AlertDialogs.showDialog(BjBaseFragmentActivity.this, "紧急公告", intent.getStringExtra("content"), "我知道了",
						null, null, null);
			}
		}
	}
    private class FinishReceiver extends BroadcastReceiver {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            // Each instance still registered closes itself, so a single broadcast closes every
            // live screen built on this class.
            if(intent.getAction().equals("com.raldara.ms.ui.FINISH")){
            	finished = true;
                finish();
            }
        }  
    }

	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// inForeground is static and shared across activities, so only the first resume after the
		// app went to background logs and starts the service. setPackage makes the service intent
		// explicit.
		if(BjApplication.inForeground == false)
		{
			FileLogger.info("BjMainActivity", "=====app 从后台唤醒，进入前台");
        	BjApplication.getAppContext().startService(new Intent("com.raldara.ms.ui.BjMobileService").setPackage(BjApplication.getAppContext().getPackageName()));
        	BjApplication.inForeground = true;
		}
	}
	@Override
	protected void onStop() 
	{
		super.onStop();
		// When BjApplication.isAppInForeground returns false, the flag is cleared so the next
		// onResume restarts the service, and pending messages are flushed with true.
		if(BjApplication.isAppInForeground() == false)
    	{
			FileLogger.info("BjMainActivity", "=====app 进入后台");
			BjApplication.inForeground = false;
			BjApplication.msgSender.flushIfNeeded(true);
    	}
	}
	/**
	 * Drives the bar created by initWebProgress and would fail on a null progressBar if installed
	 * any other way. The bar's default maximum of 100 matches WebView's progress range.
	 */
	public class ProgressChromeClient extends WebChromeClient {

	    @Override
	    public void onProgressChanged(WebView view, int newProgress) {
	        // At 100 the bar is removed from layout; any lower value re-shows it if hidden, so a
	        // new navigation brings the bar back.
	        if (newProgress == 100){
	            progressBar.setVisibility(View.GONE);
	        }else{
	            if (progressBar.getVisibility() == View.GONE)
	                progressBar.setVisibility(View.VISIBLE);
	            progressBar.setProgress(newProgress);
	        }
	        super.onProgressChanged(view, newProgress);
	    }
	}
}
