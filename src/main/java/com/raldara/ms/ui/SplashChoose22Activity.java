/*
 * Runs a two-button splash screen, one button for visitors and one for the app, while a background
 * sequence tries to log the user in. onCreate registers a receiver for announcement broadcasts,
 * starts a thread that loads local announcement data, then starts StartupThread. StartupThread
 * reads the saved IMSI, login model, number and encrypted passwords from preferences and chooses
 * an action: one-key registration (SMS plus OneKeyRegTask), a RegLoginTask, a ServiceLoginTask, or
 * a stop that only records the login-dialog model. LoginTimeoutThread watches the shared
 * loginStopped flag for up to 15 seconds and cancels any task field that is set. The app button
 * reads loginStopped and the "isLogin" preference to choose the main page, the login dialog or
 * Splash22Activity.
 */
package com.raldara.ms.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.raldara.ms.ui.account.AppServiceManager;
import com.raldara.ms.ui.account.BaseTask.BillCallback;
import com.raldara.ms.ui.account.LocalDataLoader;
import com.raldara.ms.ui.account.OneKeyRegTask;
import com.raldara.ms.ui.account.RegLoginTask;
import com.raldara.ms.ui.account.ServiceLoginTask;
import com.raldara.ms.ui.account.StartupTask;
import com.raldara.ms.ui.data.Announcement;
import com.raldara.ms.ui.data.DataStore;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.mainpage.VisitorPrefectureActivity;
import com.raldara.ms.ui.openshare.download.DownloadManager;
import com.raldara.ms.ui.util.AppLog;
import com.raldara.ms.ui.util.AppStateUtil;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.CryptoUtil;
import com.raldara.ms.ui.util.PrefUtil;
import com.raldara.ms.ui.view.AlertDialogs;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Method;
import java.util.UUID;
import java.util.Vector;

public class SplashChoose22Activity extends Activity implements OnClickListener{
	final String logTag = this.getClass().getSimpleName();

	/**
	 * Static, so it is built once when the class loads; logoPath below is derived from it.
	 */
	public final static String appStorageDir = Environment.getExternalStorageDirectory().getPath() + "/bmcc";
	public final static String logoPath = appStorageDir + "/logo/logo.png";
	/**
	 * fileImsi comes from the "regimsi" preference and mobileImsi from the SIM; StartupThread
	 * compares the two to decide whether the card has changed.
	 */
	private String fileImsi = "";
	private String mobileImsi = "";
	/**
	 * Stays -1 until StartupThread reads "lastloginmodel"; only 0 to 3 select a branch, and any
	 * other value starts no task.
	 */
	private int loginModel = -1;
	public static SplashChoose22Activity instance = null;
	private long lastBackPressTime;
	DataStore dataStore = null;
	private BillCallback oneRegListener = null;
	private BillCallback localLoginListener = null;
	private BillCallback serviceLoginListener = null;
	Handler mainHandler = null;
	private SmsManager smsManager = null;
	private static int maxRetries = 20;
	private String misdn = "";
	private String password = "";
	private String regPassword = "";
	
	/**
	 * Set true by startFirstPage, startLoginDialog, onLoginSucceeded or an interrupted timeout;
	 * the timeout thread polls it and onClick reads it from the UI thread.
	 */
	boolean loginStopped=false;//开机登录
	private Handler timeoutHandler = null;
	
	RegLoginTask serviceLoginTask = null;
	ServiceLoginTask serviceLoginTaskAlt = null;
	OneKeyRegTask oneKeyRegTask = null;
	private LoginTimeoutThread loginTimeoutThread = null;
	/**
	 * Becomes true only when LoginTimeoutThread gives up after its wait.
	 */
	boolean timeoutFlag = false;
	private OnClickListener firstClickListener = null;
	private OnClickListener secondClickListener = null;
	OnClickListener thirdClickListener = null;
	private OnClickListener fourthClickListener = null;
	/**
	 * When 0, the no-SIM branches open GuideActivity with a negative code instead of stopping at
	 * the login dialog.
	 */
	int regFlag = 1;
	String pendingMessage = null;
	String pendingUrl = null;
	private StartupThread startupThread = null;
	boolean getNotice = false;
	
	private BroadcastReceiver noticeReceiver =null;
	/**
	 * A random value is made once per class load; sendAnnouncements attaches it and NoticeReceiver
	 * ignores broadcasts that lack the same value.
	 */
	private static final String NOTICE_TOKEN = UUID.randomUUID().toString();
	Handler noticeHandler = null;
	LoginTimeThread loginTimeThread = null;
	/**
	 * LoginTimeThread reads this to choose which task to commit again; it starts at 0, and 0
	 * matches no branch.
	 */
	int loginTimeType =0; //应该是 1==oneKeyTask     2==misdnLogin    3==idLogin
	int loginCount = 0;
	Handler announceHandler = null;
	AnnouncementThread announcementThread = null;
	int startState = 0;
	private LocalDataThread loadLocalThread = null;
	private LocalDataLoader localDataLoader = null;
	public boolean loggedIn = false;
	
	/**
	 * 获取数据库中记录的时间戳
	 */
	private String getLastTimestamp() {
		// Returns the "timestamp" column of the first row, or "0" when the query is empty; the
		// cursor and the database are both closed on every call.
		String ts;
		Cursor cursor = BjApplication.noticeDb.queryTimestamp();
		if (cursor.getCount() > 0) {
			int idx = cursor.getColumnIndex("timestamp");
			cursor.moveToFirst();
			ts = cursor.getString(idx);
		}else {
			ts = String.valueOf(0);
		}
		cursor.close();
		cursor = null;
		BjApplication.noticeDb.close();
		return ts;
	}
	/**
	 * The loader is stored in a field so that AnnouncementThread can run load again later with a
	 * fresh timestamp.
	 */
	private void startLocalDataLoad(){
		String ts = getLastTimestamp();
		
		// resultListener is a field initialized at declaration, so it already exists when onCreate
		// starts this thread.
		localDataLoader = new LocalDataLoader(SplashChoose22Activity.this,
				BjApplication.noticeData, resultListener);

		localDataLoader.load(ts);
		
	}
	/**
	 * Inserts every loaded announcement into noticeDb and keeps the last one whose status is "2".
	 * For example, with statuses "1", "2", "2", the third is broadcast. With no status "2",
	 * nothing is sent.
	 */
	final void sendAnnouncements(){
		Vector<Announcement> list = BjApplication.noticeData.announcements;
		Announcement chosenOne = null;
		for (Announcement msg : list) {
			BjApplication.noticeDb.insert(msg.id, msg.title, msg.content, msg.status,
					msg.category, msg.startTime, msg.endTime, msg.timestamp, msg.link, msg.remark);
			if (msg.status.equals("2")) {
				chosenOne = msg;
			}
		}
		if (chosenOne != null) {
			// The chosen announcement's status is written back before the broadcast. The intent is
			// limited to this package and carries NOTICE_TOKEN so that NoticeReceiver accepts it.
			BjApplication.noticeDb.updateStatus(chosenOne.id, 2);
			Intent i = new Intent();
			i.setAction("com.raldara.ms.ui.noticeshow");
			i.putExtra("content", chosenOne.content);
			i.putExtra("token", NOTICE_TOKEN);
			i.setPackage(getPackageName());
			sendBroadcast(i);
			AppLog.debug(logTag, "send ACTION_ANNOUNCEMENT_SHOW");
		}
	}
	
	/**
	 * Any exception during loading is swallowed, so localDataLoader may stay null;
	 * AnnouncementThread then does nothing.
	 */
	class LocalDataThread extends Thread{
		@Override
		public void run() {
			try{
				startLocalDataLoad();
			}catch(Exception e){
			}
		}
	}
	
	class AnnouncementThread extends Thread{
		@Override
		public void run() {
			if(localDataLoader != null){
				String ts = getLastTimestamp();
				localDataLoader.load(ts);
			}
		}
	}
	
	class StartupThread extends Thread{
		private Context context = null;
		public StartupThread(Context con){
			this.context = con;
		}
		@Override
		public void run() {
			// Clears the task fields so that the timeout thread can cancel only tasks created in
			// this run.
			timeoutFlag = false;
			serviceLoginTaskAlt = null;
			serviceLoginTask = null;
			oneKeyRegTask = null;
			
			try {
				// If interrupted during the one-second pause, the thread returns before starting a
				// login or a timeout thread, and loginStopped stays false.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return ;
			}
			
			//判断本地数据文件中是否存在手机卡
			regFlag = 1;
			fileImsi = PrefUtil.getString(context, "regimsi");
			AppLog.debug(logTag,"mFileIMSI=" + fileImsi);
			loginModel = PrefUtil.getInt(context, "lastloginmodel");
			AppLog.debug(logTag,"mLoginModel=" + loginModel);
			misdn = PrefUtil.getString(context, "user_misdn");
			AppLog.debug(logTag,"mMisdn=" + misdn);
			
			// The stored value is decoded, then decrypted with a fixed key. An empty value or any
			// failure leaves the password empty, which later sends the flow to the login dialog or
			// to one-key registration.
			String encodedPwd = PrefUtil.getString(context, "user_password");
			if (encodedPwd == null || encodedPwd.equals("")) {
				password = "";
			}else {
				try {
					byte[] srcbyte = CryptoUtil.decode(encodedPwd);
					byte[] desbyte = CryptoUtil.decrypt(srcbyte, "CHANGEME");
					password = new String(desbyte);
				} catch (Exception e) {
					password = "";
				}
			}
			
			encodedPwd = PrefUtil.getString(context, "regpassword");	
			if (encodedPwd == null || encodedPwd.equals("")) {
				regPassword = "";
			}else {
				try {
					byte[] srcbyte = CryptoUtil.decode(encodedPwd);
					byte[] desbyte = CryptoUtil.decrypt(srcbyte, "CHANGEME");
					regPassword = new String(desbyte);
				} catch (Exception e) {
					regPassword = "";
				}
			}
			
			//获取手机卡的imsi
			mobileImsi = CommonUtils.getSubscriberId2(context);
			AppLog.debug(logTag, "mMobileIMSI=" + mobileImsi);
			
			// Started before the branching so that its 15-second limit covers whichever task is
			// committed below.
			loginTimeoutThread = new LoginTimeoutThread();
			loginTimeoutThread.start();
			
			// An empty fileImsi means no card has been recorded. A present SIM then goes straight
			// to one-key registration; an absent SIM stops at the login dialog.
			if(fileImsi.equals("")){
				if(mobileImsi.equals("")){
					// Storing a non-empty IMSI makes the next launch take the non-first path.
					PrefUtil.putString(context, "regimsi", "00000000");
					
					if(regFlag == 0){
						startFirstPage(-3);
					}else{
						loginStopped = true;
						AppLog.debug("startLogin", "首次没有手机卡 进登陆");
						startLoginDialog("0");
					}
				}
				else{//首次并且有手机卡
					AppLog.debug("initLogin", "首次有手机卡");
					startOneKeyRegister();
				}
				
			}else{//非首次
				// Model 0 goes to one-key registration when a SIM is present and stops at the
				// login dialog otherwise.
				if(loginModel == 0){
					if(mobileImsi.equals("")){
						if(regFlag == 0){
							startFirstPage(-5);
						}
						else{
							loginStopped = true;
							AppLog.debug("startLogin", "一键注册  没有手机卡 进登陆");
							startLoginDialog("0");
						}
					}
					else{
						AppLog.debug("initLogin", "没有登陆过，需一键注册有手机卡");
						startOneKeyRegister();						
					}
				}else if(loginModel == 1){
					// Same card as recorded: log in with RegLoginTask when both the number and the
					// registration password exist, otherwise register again.
					if(fileImsi.equals(mobileImsi)){//手机卡与文件中的相同
						if(!misdn.equals("") && !regPassword.equals("")){
							serviceLoginTask = new RegLoginTask(context,dataStore,localLoginListener,misdn,regPassword);
							serviceLoginTask.commit();
						}else{
							AppLog.debug("initLogin", "password为空");
							startOneKeyRegister();
						}
					}
					else if(mobileImsi.equals("")){//没有手机卡
						if(!misdn.equals("") && !regPassword.equals("")){//有帐号密码
							if(regFlag == 0){
								startFirstPage(-6);
							}else{
								loginStopped = true;
								AppLog.debug("startLogin", "mMobileIMSI==空      mMisdn==空   且   password==空   进登陆");
								startLoginDialog("0");
							}
						}else{//无手机卡无帐号
							if(regFlag == 0){
								startFirstPage(-7);
							}else{
								loginStopped = true;
								AppLog.debug("startLogin", "mMobileIMSI==空    mMisdn==空   or  password==空   进登陆");
								startLoginDialog("0");
							}
						}
						
					}
					else{//有手机卡
						AppLog.debug("initLogin", "mMobileIMSI不为空");
						startOneKeyRegister();						
					}
					
				}else if(loginModel == 2){
					//无手机卡时或手机卡imsi与文件的相同
					if(mobileImsi.equals("") || (!fileImsi.equals("") && fileImsi.equals(mobileImsi))){
						// Reached when there is no SIM or the SIM matches the recorded IMSI; a
						// different SIM falls through to one-key registration.
						if(PrefUtil.getBoolean(getApplicationContext(), "isautologin")){
							AppLog.debug("startLogin", "mLoginModel == 2   否自动登陆  进登陆");
							startLoginDialog("0");
						}
						else{
							if(misdn.equals("") || password.equals("")){//帐号密码为空  进登陆
								AppLog.debug("startLogin", "mLoginModel == 2  mMobileIMSI==null   misdn==null or password==null ");
								startLoginDialog("0");
							}else{
								// onCreate sets this to a RegisterCallback, so a
								// ServiceLoginCallback is created only if the field was cleared,
								// as onDestroy does.
								if(serviceLoginListener == null){
									serviceLoginListener = new ServiceLoginCallback(this);
								}
								serviceLoginTaskAlt = new ServiceLoginTask(context,dataStore,serviceLoginListener,misdn,password);
								AppLog.debug("66", "serviceLogin commit");
								serviceLoginTaskAlt.commit();
							}
						}
					}
					else{
						AppLog.debug("initLogin", "mLoginModel == 2");
						startOneKeyRegister();
					}
					
				}else if(loginModel == 3){
					// Model 3 stops at the login dialog with model "1" instead of "0", unless a
					// different SIM is present.
					if(mobileImsi.equals("") || (!fileImsi.equals("") && fileImsi.equals(mobileImsi))){
						AppLog.debug("startLogin", "mLoginModel == 3 mMobileIMSI==null  or mFileIMSI==mMobileIMSI  进登陆");
						startLoginDialog("1");
					}
					else{
						AppLog.debug("initLogin", "mLoginModel == 3");
						startOneKeyRegister();
					}
				}
			}
		}
	}
	
	
	/*
	 * 获得分辨率
	 */
	private String getScreenResolution(){
		// Calls Display.getRealMetrics by reflection and returns height, then width, for example
		// "1920x1080"; any failure returns null.
		java.lang.String Resolution = null;
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		Class c;
		try {
			c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics",
					DisplayMetrics.class);
			method.invoke(display, dm);
			Resolution = dm.heightPixels + "x" + dm.widthPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Resolution;
	}
	
	/**
	 * Broadcasts the stop state and saves "isLogin" true, so the app button will then open the
	 * main page.
	 */
	public void onLoginSucceeded() {
		loginStopped = true;
		Intent intent = new Intent(  
                "com.raldara.ms.ui.SplashChoose22Activity");  
        intent.putExtra("loginStopTime", loginStopped);  
        sendBroadcast(intent); 
        AppLog.debug("666", "mStopTime  true   StartMainDialog  发送广播");
		loggedIn = true;
		PrefUtil.putBoolean(this, "isLogin", loggedIn);
		PrefUtil.putBoolean(this, "isLoginTimeStop", loginStopped);
	}
	
	/**
	 * Unlike startLoginDialog, this opens GuideActivity immediately with the result code and
	 * closes the splash screen.
	 */
	public void startFirstPage(int resCode){
		AppLog.debug(logTag,"StartFirstPage=" + resCode);
		loginStopped = true;
		AppLog.debug("3", "mStopTime  true  StartFirstPage");
		Intent intentHome = new Intent(this,GuideActivity.class);
		intentHome.putExtra("LoginResult", resCode);
		startActivity(intentHome);
		finish();
	}
	
	/**
	 * Opens no screen. It marks login as finished without success and saves the model in "sModel",
	 * which startLoginActivity passes to LoginDialogActivity when the user taps the app button.
	 */
	public void startLoginDialog(String model){
		loginStopped = true;
		
		Intent intent = new Intent(  
                "com.raldara.ms.ui.SplashChoose22Activity");  
        intent.putExtra("loginStopTime", loginStopped);  
        sendBroadcast(intent); 
        
		AppLog.debug("3", "mStopTime  true   StartLoginDialog  发送广播");
		PrefUtil.putBoolean(this, "isLogin", false);
		PrefUtil.putBoolean(this, "isLoginTimeStop", loginStopped);
		PrefUtil.putString(this, "sModel", model);
	}
	
	/**
	 * Finishes here only when a notice arrived; onClick finishes the activity in every case
	 * anyway.
	 */
	public void startMainActivity(){
		startActivity(new Intent(this, BjMainActivity.class));
		if(getNotice){
			try{
				finish();
				BjApplication.splashActivity = null;
			}catch (Exception e) {
			}
		}
	}
	
	public void startLoginActivity(){
		Intent intent = new Intent(this, LoginDialogActivity.class);
		intent.putExtra("model", PrefUtil.getString(this, "sModel"));
		startActivity(intent);
		if(getNotice){
			try{
				finish();
				BjApplication.splashActivity = null;
			}catch (Exception e) {
			}
		}
	}
	
	public void startOneKeyRegister(){
		AppLog.debug("initLogin", "开始一键注册");
		// Saves the current SIM's IMSI before registering, so the next launch sees a matching
		// card.
		PrefUtil.putString(this, "regimsi", mobileImsi);
		// smsManager is assigned in onCreate before StartupThread starts, so it is set when this
		// is called from that thread.
		PendingIntent i2 = PendingIntent.getBroadcast(SplashChoose22Activity.this, 0, new Intent(), 0);
		smsManager.sendTextMessage("+15555550100", null, "YJZC;" + mobileImsi, i2, null);
		AppLog.debug(logTag, "OneReg sendSMS   mMobileIMSI="+mobileImsi);
		
		oneKeyRegTask = new OneKeyRegTask(SplashChoose22Activity.this, dataStore,
				oneRegListener, mobileImsi);
		oneKeyRegTask.commit();
		AppLog.debug(logTag, "loginOneReg.commit()");
	}

	@Override
    public void onClick(View v){
		switch (v.getId()){		
		case R.id.tovisitor_btn:
			startActivity(new Intent(this, VisitorPrefectureActivity.class));
			finish();
			break;
		case R.id.toapp_btn:
			boolean isAutoLogin=PrefUtil.getBoolean(this, "isLogin");
			AppLog.debug("22", " SplashChoose btn   isLogin=="+isAutoLogin+" mStopTime=" +loginStopped);
			if(loginStopped && isAutoLogin){//登录结束且已登录
				startMainActivity();
				finish();
			}
			if(loginStopped && !isAutoLogin){//登录结束但未登录
				startLoginActivity();
				finish();
			}
			if(!loginStopped)
			{
				Intent intent=new Intent(this,Splash22Activity.class);
				intent.putExtra("mGetNotice", getNotice);
				startActivity(intent);
				finish();
			}
			break;		
		
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	AppLog.debug("4", "SplashChoose22Activity   onCreate()----");
		try {
			getExternalCacheDir();
			int now = 3;
			DownloadManager.initialize(now);
		} catch (Exception e) {
			e.printStackTrace();
		}
		BjApplication.splashChooseActivity = this;
		setContentView(R.layout.splashtwobtn);
		
        // Clears state saved by an earlier run, so a stale "isLogin" cannot send the app button to
        // the main page.
        PrefUtil.putBoolean(this, "isLogin", false);  //开关 
        PrefUtil.putBoolean(this, "isLoginTimeStop", false); 
        
    	Button btnT1=(Button)findViewById(R.id.tovisitor_btn);
    	btnT1.setOnClickListener(this);
    	Button btnT2=(Button)findViewById(R.id.toapp_btn);
    	btnT2.setOnClickListener(this);
    	 
		BjApplication.serviceManager = new AppServiceManager(getApplicationContext(), null);
		Intent service1 = new Intent("com.raldara.ms.ui.BjMobileService");
		this.startService(service1);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		loginCount = 0;
		noticeHandler = new Handler();
		loginTimeThread = new LoginTimeThread();
		startState = 0;
		announceHandler = new Handler();
		announcementThread = new AnnouncementThread();
		
		BjApplication.dataStore.init();
		getNotice = false;
		noticeReceiver = new NoticeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.raldara.ms.ui.noticeshow");
		// From API 33, dynamically registered receivers must declare whether they are exported;
		// this one is registered as not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(noticeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(noticeReceiver, filter);
		}
		loadLocalThread = new LocalDataThread();
		loadLocalThread.start();
		//预加载获取分辨率
		BjApplication.screenResolution = getScreenResolution();
		AppLog.debug("acme-dev", "屏幕分辨率是：" + BjApplication.screenResolution);
		fourthClickListener = new FourthClickListener(this);
		secondClickListener = new SecondClickListener(this);
		firstClickListener = new FirstClickListener(this);
		thirdClickListener = new ThirdClickListener(this);
		// The SMS manager, data store, listeners and handlers below must be assigned before
		// startupThread starts, because that thread reads them.
		smsManager = SmsManager.getDefault();
		dataStore = BjApplication.dataStore;
		timeoutHandler = new TimeoutHandler(this);
		
		oneRegListener = new OneRegCallback(this);
		localLoginListener = new LoginResultListener(this);
		serviceLoginListener = new RegisterCallback(this);
		mainHandler = new ServiceCallback(this);
		
		StartupTask startupTask = new StartupTask(SplashChoose22Activity.this, 
				null);
		startupTask.commit();
		
		startupThread = new StartupThread(SplashChoose22Activity.this);
		startupThread.start();
		//创建快捷方式图标
		if(!PrefUtil.getBoolean(this, "appshortcut")){
			CommonUtils.addShortcut(this);
			PrefUtil.putBoolean(this, "appshortcut", true);
		}
	}

    @Override
	protected void onDestroy() {
		// The try block absorbs an exception from unregistering a receiver that is no longer
		// registered. The listeners are nulled afterwards.
		try {
			unregisterReceiver(noticeReceiver);
			noticeReceiver = null;
			oneRegListener = null;
			localLoginListener = null;
			serviceLoginListener = null;
		} catch (Exception e) {
		}
		
		AppLog.debug(logTag, "SplashChoose22Activity onDestory");
		super.onDestroy();
	}

	/**
	 * Both are created during construction, before onCreate, which is what makes resultListener
	 * usable in startLocalDataLoad.
	 */
	final Handler splashHandler = new SplashHandler(this);
	private final BillCallback resultListener = new ResultHandler(
			SplashChoose22Activity.this);
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Search is consumed and ignored. Back exits only when pressed twice within 2000 ms: a
		// press at t and another at t+1500 start ExitThread, while a second press at t+2500 shows
		// the toast again and restarts the window.
		boolean result = true;
		switch(keyCode){
			case KeyEvent.KEYCODE_SEARCH:
				break;
			case KeyEvent.KEYCODE_BACK:
				AppLog.debug("back", "按返回键");
				long currentTime = System.currentTimeMillis();
				if((currentTime - lastBackPressTime) > 2000){
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					lastBackPressTime = currentTime;
				}else{
					ExitThread mThread = new ExitThread(this);
					mThread.start();
				}
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}
	
	// 最多等待15秒登录结束，超时则取消各登录任务并通知超时
	class LoginTimeoutThread extends Thread {
		@Override
		public void run() {
			// Polls once per second for up to 15 seconds; if loginStopped turns true after 4
			// seconds, the loop ends and nothing is cancelled.
			timeoutFlag = false;
			int sec = 15;
			while (!loginStopped && sec > 0) {
				try {
					sleep(1000);
					sec--;
				}
				catch (InterruptedException e) {
					// An interruption counts as a finished login, so no task is cancelled and no
					// timeout message is sent.
					loginStopped = true;
					AppLog.debug("3", "mStopTime  true  InterruptedException");
					break;
				}
			}
			AppLog.debug("666", "MyTimeThread---mStopTime==" + loginStopped);
			if (!loginStopped) {
				AppLog.debug(logTag, "MyTimeThread login timeout");
				AppLog.debug(logTag, "MyTimeThread mStopTime=" + loginStopped);
				try {
					timeoutFlag = true;
					// Each task field is cancelled only if it is set; any exception is ignored so
					// that the timeout message is still sent.
					if (serviceLoginTask != null) {
						serviceLoginTask.cancel();
					}
					if (serviceLoginTaskAlt != null) {
						serviceLoginTaskAlt.cancel();
					}
					if (oneKeyRegTask != null) {
						oneKeyRegTask.cancel();
					}
				} catch (Exception e){
				}
				// Message 999 reports the timeout to TimeoutHandler on the main thread.
				timeoutHandler.sendEmptyMessage(999);
			}
		}
	}
	
	class LoginTimeThread extends Thread{
		@Override
		public void run() {

			if(loginTimeType == 1){
				if(oneKeyRegTask != null){
					AppLog.debug("initLogin", "loginTimeType==1  loginTimeThread   loginOneReg.commit");
					oneKeyRegTask.commit();
				}
			}else if(loginTimeType == 2){
				if(serviceLoginTask != null){
					serviceLoginTask.commit();
				}
			}else if(loginTimeType == 3){
				if(serviceLoginTaskAlt != null){
					AppLog.debug("loginservice", "loginTimeType==3  loginservice.commit");
					serviceLoginTaskAlt.commit();
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		// Creates the WeChat, Weibo and Tencent SDK clients again on every resume and stores them
		// on the application object.
		super.onResume();
		BjApplication app = (BjApplication) getApplicationContext();
		//微信登入
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		app.wxApi = api;
		//微博登录~
		IWeiboShareAPI weiboapi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		app.weiboApi = weiboapi;
		// 腾讯登入~
		Tencent mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", this);
		app.tencent = mTencent;
	
	} 
	
	class NoticeReceiver extends BroadcastReceiver{

		private NoticeReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("com.raldara.ms.ui.noticeshow")){
				if(!AppStateUtil.isForeground(SplashChoose22Activity.this)){
					return;
				}
				if(!NOTICE_TOKEN.equals(intent.getStringExtra("token"))){
					return;
				}
				String content = intent.getStringExtra("content");
				BjApplication.noticeContent=content.trim();
				AlertDialogs.show(SplashChoose22Activity.this, "紧急公告", content, "我知道了", new NoticeDialogListener(this), null, null);
			}
		}
	}
}
