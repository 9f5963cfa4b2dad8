/*
 * Launch screen. It shows a downloaded start image or the bundled one, resets the shared login
 * state, starts the background service, the content loader and the login thread, and then opens
 * BjMainActivity. onCreate builds the skip label and the countdown objects, and onResume posts the
 * first tick; SplashCountdownHandler and SplashTimeoutRunnable then alternate once a second
 * through skipSeconds. Tapping the skip label opens the main screen at once. Tapping the image
 * opens the configured link, and the next resume opens the main screen. enterMainActivity is
 * guarded by launched, so whichever path comes first starts the main screen only once.
 */
package com.raldara.ms.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.baseactivity.ContentLoader;
import com.raldara.ms.ui.flow.BitmapLoader;
import com.raldara.ms.ui.login.BackgroundLoginThread;
import com.raldara.ms.ui.openshare.download.DownloadManager;
import com.raldara.ms.ui.request.SendAppHitRequest;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.GoToActivityUtils;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.chinamobile.contacts.im.call.data.MarkNumberInfoCache;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public class SplashActivity extends Activity implements View.OnClickListener
{
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Countdown seconds, static so the countdown handler can read and decrement it. onCreate
     * reloads it from startimg_showtime.
     */
    static int skipSeconds = 3;
    public static SplashActivity instance = null;
    /**
     * Built once, when the class loads, from the external storage path.
     */
    public static final String appDirPath = Environment.getExternalStorageDirectory().getPath() + "/bmcc";
    public static final String logoPath =  appDirPath + "/logo/logo.png";
    
    private com.raldara.ms.ui.login.BackgroundLoginThread loginChecker = null;
    private com.raldara.ms.ui.baseactivity.ContentLoader adManager = null;

	Handler splashHandler = null;
    Runnable skipRunnable = null;
    TextView skipCountText = null;
    private View splashView  = null;
    /**
     * Set when a tap on the image opens the link. It halts the countdown and makes onResume open
     * the main screen.
     */
    boolean linkOpened = false;

	/**
	 * Prefers the image downloaded for the stored start-image url. When the url or the file is
	 * missing, or decoding throws, the bundled image is used. Either way the view gets this
	 * activity as its click listener, and onClick handles the tap.
	 */
	private void setSplashBackground(View view ){
         SharedPreferences sp=getSharedPreferences("logo_startimg_url",MODE_PRIVATE);

         String logoUrlString = sp.getString("logo_startimg_url", null);
         if(getCacheDir()!=null&&logoUrlString!=null) {
        	String path = "" + DownloadManager.getFilePath(logoUrlString);
        	 File frst = new File(path);
        	 if(frst!=null&&frst.exists()) {
        		 try {
					Options options = new Options();
					// RGB_565 stores two bytes per pixel instead of four and drops the alpha
					// channel, halving the bitmap's memory.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
					 Bitmap bitmap = BitmapFactory.decodeStream(
					            new BufferedInputStream(new FileInputStream(frst)), null, options);
					  view.setBackgroundDrawable(new BitmapDrawable(bitmap));
					  view.setOnClickListener(this);
					  return;
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("==========file not found======");
				}
        	 }
         }
        // fall back to the bundled splash image
        Bitmap bitmap = BitmapLoader.loadBitmap(this, R.drawable.splash2_loading);
        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
        view.setOnClickListener(this);
    }
    
    private void releaseResources()
    {
    }

    /**
     * Returns the full display size as height then width, for example 1920x1080. getRealMetrics
     * includes areas such as the navigation bar. When the reflective call fails, null is returned.
     */
    private String getRealScreenSize(){
    	Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        String displayString = null;
        int screenWidth=0;
        int screenHeight=0;
        try
        {
          // getRealMetrics is looked up by reflection
          Class.forName("android.view.Display")
            .getMethod("getRealMetrics", new Class[] { DisplayMetrics.class })
            .invoke(display, new Object[] { dm });
          screenHeight = dm.heightPixels;
          screenWidth = dm.widthPixels;
          displayString = screenHeight +"x" + screenWidth;
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        return displayString;

    }
    /**
     * Shows the first label and builds the countdown objects but posts nothing; onResume schedules
     * the first tick. skipSeconds must already be loaded when this runs.
     */
    private void initSkipTimer(){
    	skipRunnable = new SplashTimeoutRunnable(this);
    	splashHandler  = new SplashCountdownHandler(this);
        String timeout = "跳过" + "(" + skipSeconds + ")";
        skipCountText.setText(timeout);
        skipCountText.setOnClickListener(this);
        linkOpened = false;
    }
    
    private boolean launched = false;
    /**
     * The countdown, the skip label and onResume can all call this; launched lets only the first
     * call start BjMainActivity.
     */
    final void enterMainActivity(){
    	if(!launched){
    		launched = true;
    		BjApplication.setAllFlags(true);
    		// The look-up library's local number data is brought up to date once its set-up has finished.
    		MarkNumberInfoCache.updateLocal();
    			Intent intent = new Intent(SplashActivity.this, BjMainActivity.class);
    			startActivity(intent);
    		
    	}
    }
    @Override
    public void onClick(View v) {
        if(v == skipCountText){
        	enterMainActivity();
        }else if(v == splashView){
        	// An empty or unset link leaves a tap on the image without effect, and the countdown
        	// keeps running.
        	String visitLink = UserPrefs.getString(this, "startimg_visitlink");
    		if(visitLink!= null && !"".equals(visitLink)){
    			linkOpened = true;
    			GoToActivityUtils.goTo(this, visitLink, 0, null, false);
    			
    		}
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        splashView = getLayoutInflater().inflate(R.layout.loginsplash, null);
        setContentView(splashView);
        skipCountText = (TextView) findViewById(R.id.loginwaittime);
        // Sizes and margins are in 720 px design units. On a 1080 px short side the label is 240 x
        // 90 px, placed 787 px from the left and 135 px from the top.
        LayoutParams skipTextParam = new LayoutParams(ScreenDimens.scaleToScreen(160),ScreenDimens.scaleToScreen(60));
        skipTextParam.leftMargin = ScreenDimens.scaleToScreen(525);
        skipTextParam.topMargin  = ScreenDimens.scaleToScreen(90);
        skipCountText.setLayoutParams(skipTextParam);
        skipCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenDimens.scaleToScreen(32));
        // Adds a full alpha byte to the parsed ffffff, giving opaque white.
        skipCountText.setTextColor(Integer.parseInt("#ffffff".substring(1), 16) + (0xFF << 24));
        // Needs the layout to give the label a background drawable.
        skipCountText.getBackground().setAlpha(255);
        setSplashBackground(splashView);
        
        try
        {
        	getExternalCacheDir();
        	try {
				// A failure here is printed and start-up goes on.
				DownloadManager.initialize(3);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Recorded so that a double back press can finish it.
        BjApplication.currentActivity = this;
        BjApplication.loggedIn = false;
        BjApplication.loginTimeStopped = false;
        BjApplication.loginStatus = 0;
        // userInfo and sessionInfo are shared under several names and read by every request: they
        // are emptied, not dropped (setLoggedIn(false) below empties the session).
        BjApplication.userInfo.misdn = "";
        BjApplication.userInfo.token = "";
        BjApplication.userInfo.brand = "";
        BjApplication.currentTab=0;
        BjApplication.setLoggedIn(false);
        BjApplication.setAllFlags(false);
        BjApplication.setFirstDataLoading(false);
        BjApplication.setBqValue(0);
        
		// The stored flags are cleared to match the in-memory state.
		UserPrefs.putBoolean(this, "isLogin", false);
		UserPrefs.putBoolean(this, "isLoginTimeStop", false);


        // A new hit sender is made on every launch, holding the application context rather than
        // this activity.
        BjApplication.msgSender = new SendAppHitRequest(getApplicationContext(), null);
        WebtrendsTracker.init(this);
        // The call log's number marks: the look-up library gets ready on its own thread.
        MarkNumberInfoCache.init(getApplicationContext());
        
        BjApplication.screenResolution=getRealScreenSize();
        FileLogger.info("aspire-shenzhen", "屏幕分辨率是："+BjApplication.screenResolution);
        
        // The home-screen shortcut is added only on the first launch; the stored flag prevents
        // repeats.
        if(!UserPrefs.isFlagSet(this,"appshortcut")){
        	CommonUtils.addShortcut(this);
        	UserPrefs.putBoolean(this, "appshortcut", true);
        }
        
        ImageView runningAnimationView  = (ImageView)findViewById(R.id.loginwaiticon);
        // The cast needs the icon's parent to be a RelativeLayout. The icon is centred 150 design
        // units above the bottom.
        RelativeLayout.LayoutParams runningAnimationParams = (RelativeLayout.LayoutParams)runningAnimationView.getLayoutParams();
        runningAnimationParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        runningAnimationParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        runningAnimationParams.setMargins(0, 0, 0, ScreenDimens.scaleToScreen(150));
        runningAnimationView.setLayoutParams(runningAnimationParams);
        Animation runningAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        runningAnimationView.startAnimation(runningAnimation);
        // setPackage makes the intent explicit, which newer Android versions require for
        // startService.
        startService(new Intent("com.raldara.ms.ui.BjMobileService").setPackage(getPackageName()));
        adManager = new ContentLoader(this);
        adManager.load();
        // Started here; onDestroy and the exit path call into it again.
        loginChecker = new BackgroundLoginThread(this);
        loginChecker.start();
        
        skipSeconds = UserPrefs.getIntValue(this, "startimg_showtime", 0);
        // A missing or zero setting falls back to three seconds.
        if(skipSeconds == 0 ) skipSeconds = 3;	
        launched = false;
    	initSkipTimer();
    }
    

    @Override
    protected void onDestroy()
    {
        // Errors, including a null loginChecker, are swallowed so that super.onDestroy always
        // runs.
        try
        {
        	releaseResources();
        	loginChecker.login();
        }
        catch (Exception ex)
        {
        }
        FileLogger.info(TAG, "SplashActivity onDestory");
        super.onDestroy();
    }

    private long lastBackPressTime;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean status = false;
        
        // The search key is consumed and does nothing.
        if(keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            status = true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            FileLogger.info("back","按返回键");
            
            // lastBackPressTime starts at 0, so the first press always shows the toast. Presses at
            // 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms show the toast again.
            long current = System.currentTimeMillis();
            // a second back press within two seconds exits the app
            if (current - lastBackPressTime > 2000L)
            {
                Toast.makeText(SplashActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                lastBackPressTime = current;
            }
            else
            {
                 // Exit path: the login thread starts, the current activity and this one finish,
                 // shared state is reset, and then the process ends. Because of System.exit, this
                 // branch never reaches the return below.
                 loginChecker.startLoginThread();
               if(BjApplication.currentActivity != null) {
            	   BjApplication.currentActivity.finish();
            	   BjApplication.currentActivity =null;
               }
                this.finish();
                AppState.reset();
                BjApplication.releaseAll();
                System.exit(0);
            }
        }
        else
        {
            status = super.onKeyDown(keyCode, event);
        }
        return status;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Coming back from the opened link goes to the main screen. Otherwise the next countdown
        // tick is scheduled one second away.
        if(this.linkOpened)
        	enterMainActivity();
        else {
        	linkOpened =false;
        	splashHandler.postDelayed(skipRunnable,1000);
        }
    }

}
