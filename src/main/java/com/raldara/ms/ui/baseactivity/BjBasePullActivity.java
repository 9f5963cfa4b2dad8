/*
 * Builds, in code, a portrait screen shell for pull-to-refresh pages. A title bar with back
 * button, centred title, right text button and share icon sits above a frame that stacks a
 * PullToRefreshView wrapping a ScrollView and an empty-state layout. Subclasses place their views
 * in scrollContent and must implement initContent. onCreate creates every view and ends with
 * applyTheme, so other members that touch views work only afterwards. A FINISH broadcast closes
 * the activity, and onResume/onStop flip the static BjApplication.inForeground flag to restart a
 * service on return and flush the message sender on leaving.
 */
package com.raldara.ms.ui.baseactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.PullToRefreshView;

public abstract class BjBasePullActivity extends Activity {
	/**
	 * scrollContent holds the page views inside the ScrollView; emptyLayout overlays the pull view
	 * inside contentFrame and starts GONE.
	 */
	protected LinearLayout rootLayout,scrollContent,emptyLayout;
	private RelativeLayout titleBar;
	LinearLayout titleLayout,backButton;
	private ImageView backIcon,arrowIcon;
	private TextView titleText;
	TextView rightButton;
	public LinearLayout shareLayout;
	private ImageView shareIcon;
    /**
     * Stacks pullRefreshView and emptyLayout in the same area, with emptyLayout drawn on top when
     * visible.
     */
    protected FrameLayout contentFrame;
	private int screenWidth,contentHeight;
	private BroadcastReceiver finishReceiver;
    protected ScrollView scrollView;
    /**
     * Holds the runtime subclass's simple name, because getClass() runs on the constructed
     * instance.
     */
    protected String simpleClassName = getClass().getSimpleName();//类简易名字
    ContentLoader pendingCallback = null;
	
	private final View.OnTouchListener touchListener = new PullActivityTouchListener(this);
	private final View.OnClickListener clickListener = new PullActivityClickListener(this);
	private final View.OnClickListener shareClickListener = new PullShareClickListener(this);
	/**
	 * Each concrete subclass must implement this.
	 */
	protected abstract void initContent();
	 private PullToRefreshView pullRefreshView;

	 /**
	  * Built with this activity and attached to pullRefreshView in onCreate to receive its refresh
	  * events.
	  */
	 private PullToRefreshView.PullToRefreshListener  refreshListener = new BasePullRefreshListener(this);
	 
		/**
		 * Returns the status bar height in pixels from the framework's system dimension; used only
		 * in the contentHeight calculation.
		 */
		private int getStatusBarHeight(){
			int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");  
			return Resources.getSystem().getDimensionPixelSize(resourceId); 
		}
		
    /**
     * Reads titleText, rightButton, backIcon and titleBar, so calling it before onCreate creates
     * them throws NullPointerException. Theme 0 keeps the blue title bar; other values switch to a
     * drawable background with darker title text.
     */
    public void applyTheme(){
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
			// Runs after either branch, so the right button always ends with white text and this
			// background, overriding the branch's values for it.
			rightButton.setTextColor(ScreenDimens.colorWhiteBase);
			ScreenDimens.setBackgroundStyleWithStroke(rightButton, 0xFF00517C, true, true,0xFF00517C);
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
	 * Every page built on this class reports this same code unless a subclass overrides the
	 * method.
	 */
	public String getPageId(){
		return ProductCodes.code23103;
	}

	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.setRequestedOrientation(ActivityInfo. SCREEN_ORIENTATION_PORTRAIT);       // 横屏强制竖屏
		// requestWindowFeature must come before setContentView, which happens later in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		finishReceiver = new PullFinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.raldara.ms.ui.FINISH"); 
        // API 33 and later require an export flag for runtime receivers; NOT_EXPORTED keeps this
        // receiver to the app's own broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, intentFilter);
        }
        
        // Example: a 1080x1920 screen with a 72-pixel status bar and a 150-pixel title gives 1920
        // - 72 - 150 - 1080*3/20 (162) = 1536.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int titleHeight = ScreenDimens.getScale100(this);
        screenWidth = dm.widthPixels;
        contentHeight = dm.heightPixels;
    	contentHeight -= getStatusBarHeight();
        contentHeight -= titleHeight; 
        contentHeight -= (screenWidth*3/20);     //导航高度大约 3/20

        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        
        titleBar = new RelativeLayout(this);
		titleBar.setBackgroundColor(ScreenDimens.colorBlueStrong);
		RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,titleHeight);
		titleBar.setLayoutParams(titleBarParams);
		
		backIcon = new ImageView(this);
		LinearLayout.LayoutParams backIconParams = new LinearLayout.LayoutParams(ScreenDimens.scaleToScreen(44),ScreenDimens.scaleToScreen(44));
		backIcon.setLayoutParams(backIconParams);
		backIcon.setBackgroundResource(R.drawable.active_normal);
		backButton = new LinearLayout(this);
		LinearLayout.LayoutParams backButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		backButton.setPadding(ScreenDimens.scaleToScreen(20),ScreenDimens.scaleToScreen(28),ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(28));
		backButton.setLayoutParams(backButtonParams);
		backButton.setOnClickListener(clickListener);
		backButton.addView(backIcon);
		// backButton gets no id here, and the title below is centred in the whole bar instead of
		// being placed to the button's right.
		titleBar.addView(backButton);

		titleLayout = new LinearLayout(this);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[400],LinearLayout.LayoutParams.WRAP_CONTENT);
		// Centred in the bar at a fixed scaled width; the single-line title text cuts long titles
		// with an ellipsis.
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.setLayoutParams(titleParams);
		titleText = new TextView(this);
		titleText.setText("标题");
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
		titleLayout.setOnClickListener(clickListener);
		titleBar.addView(titleLayout);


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
		params.setMargins(0,0, ScreenDimens.scaleTable[20], 0);
		rightButton.setLayoutParams(params);
		// This background and colour are overwritten by applyTheme at the end of onCreate.
		ScreenDimens.setBackgroundStyle(rightButton, 0xFF0FC017, true, true);
		rightButton.setVisibility(View.INVISIBLE);
		titleBar.addView(rightButton);
		//-----分享功能按钮
		shareIcon = new ImageView(this);
		LinearLayout.LayoutParams shareParamsL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		shareIcon.setLayoutParams(shareParamsL);
		shareIcon.setImageResource(R.drawable.icon_share_new);	

		shareLayout = new LinearLayout(this);	
		// Wraps to the icon's width at the scaled 60 height and sits at the right edge, the same
		// spot as rightButton.
		RelativeLayout.LayoutParams shareRightParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenDimens.scaleTable[60]);
		shareRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		shareRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		shareLayout.setLayoutParams(shareRightParams);
		// Replaced two lines down, because a view keeps only its last click listener; taps go to
		// shareClickListener.
		shareLayout.setOnClickListener(clickListener);
		shareLayout.addView(shareIcon);
		shareLayout.setOnClickListener(shareClickListener);
		titleBar.addView(shareLayout);
		shareLayout.setVisibility(View.GONE);

		// Shown only for subclasses whose runtime package is the business package.
		if( "com.raldara.ms.ui.business".equals(this.getClass().getPackage().getName())){
			shareLayout.setVisibility(View.VISIBLE);
		}
		
        scrollContent = new LinearLayout(this);
        scrollContent.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, 1);
        scrollContent.setLayoutParams(scrollParams);
        scrollContent.setBackgroundColor(ScreenDimens.colorGreyLight2);
        
		emptyLayout = new LinearLayout(this);
		emptyLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		emptyLayout.setLayoutParams(emptyLayoutParams);
		emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Taps on the empty-state view go to a listener built with this activity.
		emptyLayout.setOnClickListener(new PullEmptyClickListener(this));
		emptyLayout.setVisibility(View.GONE);
		
		scrollView = new ScrollView(this);
		LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(scrollViewParams);
		scrollView.addView(scrollContent);
	       // The pull view wraps the ScrollView and reports refreshes to refreshListener.
	       pullRefreshView = new PullToRefreshView(BjBasePullActivity.this);
	       pullRefreshView.setOrientation(LinearLayout.VERTICAL);
	       pullRefreshView.setOnRefreshListener(refreshListener);
	       LinearLayout.LayoutParams pullRefreshViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	       pullRefreshView.setLayoutParams(pullRefreshViewParams);
	       pullRefreshView.addView(scrollView);
	       // Called by hand because the view is built in code: the framework calls onFinishInflate
	       // only after XML inflation, so any setup in it would otherwise never run.
	       pullRefreshView.onFinishInflate();
			pullRefreshView.setBackgroundColor(ScreenDimens.colorLightGrey);
		contentFrame = new FrameLayout(this);
		LinearLayout.LayoutParams contentFrameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentFrame.setLayoutParams(contentFrameParams);
		contentFrame.addView(pullRefreshView);
		// Added after the pull view, so emptyLayout draws on top when made visible.
		contentFrame.addView(emptyLayout);
		rootLayout.addView(titleBar);
		rootLayout.addView(contentFrame);
		setContentView(rootLayout);
		
		// Applied last, once every view it touches exists.
		applyTheme();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the single registration in onCreate; a second unregister would throw
		// IllegalArgumentException.
		this.unregisterReceiver(finishReceiver);
		finishReceiver = null;
	}
    private class PullFinishReceiver extends BroadcastReceiver {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            // Closes this screen on the app-wide FINISH action; no finished flag is recorded here.
            if(intent.getAction().equals("com.raldara.ms.ui.FINISH")){
                finish();  
            }
        }  
    }
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// inForeground is static and shared across the app's activities, so only the first resume
		// after going to background logs and restarts the service. setPackage makes that intent
		// explicit.
		if(BjApplication.inForeground == false)
		{
			FileLogger.info("BjMainActivity", "=====app 从后台唤醒，进入前台");
        	startService(new Intent("com.raldara.ms.ui.BjMobileService").setPackage(getPackageName()));
        	BjApplication.inForeground = true;
		}
	}
	@Override
	protected void onStop() 
	{
		super.onStop();
		// When BjApplication.isAppInForeground returns false, the flag is cleared so the next
		// onResume restarts the service, and the message sender is flushed with true.
		if(BjApplication.isAppInForeground() == false)
    	{
			FileLogger.info("BjMainActivity", "=====app 进入后台");
			BjApplication.inForeground = false;
			BjApplication.msgSender.flushIfNeeded(true);
    	}
	}
}
