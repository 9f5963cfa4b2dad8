/*
 * Runs the app's main screen: a portrait activity with a title bar built in code (logo, greeting,
 * message icon with unread badge) above a five-tab ViewPager whose fragments come from
 * MainPagerAdapter. onCreate resets and re-creates the shared state, registers a broadcast
 * receiver, builds the UI and opens any parked notice. It then starts background threads that poll
 * BjApplication flags before loading data. When the user is logged in, ConfigLoadThread sends
 * requests for links, flow reminders, messages, tabs and cost, and syncMessageHistory and
 * syncEmergencyMessages merge server results held in BjApplication into local tables. Most state
 * is shared through static fields of BjApplication and AppState, so the order of calls matters.
 */
package com.raldara.ms.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.storage.ClearCacheTask;
import com.raldara.ms.storage.MessageDatabase;
import com.raldara.ms.storage.MessageStore;
import com.raldara.ms.ui.entity.AnnouncementItem;
import com.raldara.ms.ui.entity.BaseEntity;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.entity.Notice;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.flow.BitmapLoader;
import com.raldara.ms.ui.flow.WebDialog;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.mainpage.HomeFragment;
import com.raldara.ms.ui.mainpage.LifeServiceFragment;
import com.raldara.ms.ui.mainpage.NewGoodNewsFragment;
import com.raldara.ms.ui.mainpage.NewOwnInfoActivity;
import com.raldara.ms.ui.mainpage.ServiceFragment;
import com.raldara.ms.ui.mainpage.StartupDialogManager;
import com.raldara.ms.ui.mainpage.StartupManager;
import com.raldara.ms.ui.modelview.ScreenUtil;
import com.raldara.ms.ui.openshare.download.DownloadManager;
import com.raldara.ms.ui.request.AppCostRequest;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.LogoutService;
import com.raldara.ms.ui.request.MessageRequest;
import com.raldara.ms.ui.request.OpenFlowRemindRequest;
import com.raldara.ms.ui.request.OuturlRequest;
import com.raldara.ms.ui.request.QueryTabRequest;
import com.raldara.ms.ui.request.SendAppHitRequest;
import com.raldara.ms.ui.service.MyBillActivity;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.DensityUtil;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.RedPointImageView;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabIconPageIndicator;

import org.cache.util.DataCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class BjMainActivity extends FragmentActivity
{

    /**
     * Static so other classes can switch tabs; onCreate assigns it, and onBackPressed and onResume
     * read it, so those run only after onCreate has set it.
     */
    public static ViewPager pager;

    public static String logTag = "BjMainActivity";

    /**
     * Tab icons in page order; getIconResId indexes this array directly, so it needs an entry for
     * each of the five pages.
     */
    private static final int[] tabIcons = new int[] { R.drawable.perm_group_home, R.drawable.perm_group_service,
            R.drawable.perm_group_lifeservice, R.drawable.perm_group_goodnews, R.drawable.perm_group_4glte, };

    /**
     * Target tab for a jump requested through setJumpPage; onResume applies it only while the
     * "isJump" preference is true.
     */
    private static int jumpPage;

    TabIconPageIndicator tabIndicator;
    private BroadcastReceiver finishReceiver;

    protected String simpleName = getClass().getSimpleName();

    RelativeLayout titleLayout;
    private LinearLayout logoLayout;
    LinearLayout rightLayout;

    /**
     * Set by initTitleBar to the scaled height of the title bar.
     */
    int titleHeight = 0;
    Bitmap guideBitmap = null;

    private Handler startHandler = null;

    /**
     * Date string kept in the "date" preferences; empty until onCreate stores a reminder date.
     */
    private String lastDate = null;

    private StateListener receiverListener = null;
    private RefreshReceiver noticeReceiver = null;

    ImageButton guideButton = null;

    private ImageView logoView;
    private TextView welcomeText;
    private RedPointImageView messageIcon;
    /**
     * Reset to false in each onCreate; ConfigLoadThread sets it before sending the cost request,
     * so later refreshes in the same run skip that request.
     */
    private static boolean hasLoadedInfo = false;

    private int pendingFlag = 0;

    public static void setJumpPage(int page)
    {
        jumpPage = page;
    }
    
    View.OnClickListener guideClickListener = new FirstEnterDismissListener(BjMainActivity.this);
    

    HttpService.DataListener flowRemindCallback = new FlowRemindLoadListener(BjMainActivity.this);
    View.OnClickListener noticeButtonListener = new MainFinishClickListener(BjMainActivity.this);
    
    private Handler messageHandler = new MainEmptyHandler(BjMainActivity.this);

	private final ViewPager.OnPageChangeListener pageChangeListener = new MainPageChangeListener(BjMainActivity.this);
    public StartupDialogManager mainPageController;

    /**
     * Sleeps 500 ms, then polls isFirstDataLoading every 100 ms until it turns false, and only
     * then posts message 1117 to uiHandler, so the handler runs after the first data load.
     */
    private class StartupWaitThread extends Thread
    {
        @Override
        public void run()
        {
            super.run();

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // onCreate starts this thread only when autoLogin is set; the flag is checked again
            // here when the thread runs.
            if (AppState.autoLogin) {

                while (true) {
                    if (BjApplication.isFirstDataLoading()) { // 如果没加载完
                        try {
                            // 等待一段时间
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else
                        break;
                }
                uiHandler.sendEmptyMessage(1117);
            }
        }
    }

    /**
     * Shutdown runs in a fixed order: send the exit hit code, log out (which flushes cached hits
     * first), hide the keyboard, finish the tracked side activities, then finish this one, reset
     * the shared state, release resources and end the process.
     */
    public void exitApp()
    {
        BjApplication.sendMessageAlt(ProductCodes.code511721);
        logout();
        hideSoftInput();

        // Each tracked activity is finished and its static reference cleared; an exception here is
        // ignored so shutdown still reaches finish() below.
        try {
            if (BjApplication.subActivity != null) {
                BjApplication.subActivity.finish();
                BjApplication.subActivity = null;
            }
            if (BjApplication.detailActivity != null) {
                BjApplication.detailActivity.finish();
                BjApplication.detailActivity = null;
            }
            if (BjApplication.popupActivity != null) {
                BjApplication.popupActivity.finish();
                BjApplication.popupActivity = null;
            }
        } catch (Exception e) {
        }

        finish();
        AppState.reset();
        BjApplication.releaseAll();

        // Ends the whole process, not just this activity.
        System.exit(0);
        BjApplication.mainActivity = null;
        BjApplication.mainRunning = false;
    }

    /**
     * Sets the greeting from the login state, recounts the badge with -1, then reloads data;
     * passing true skips the update check in ConfigLoadThread.
     */
    public void refreshUserInfo(boolean complete)
    {
        if (BjApplication.isLoggedIn()) {
            welcomeText.setText("欢迎您" + BjApplication.userInfo.misdn);
        } else {
            welcomeText.setText("北京移动手机营业厅");
        }
        welcomeText.invalidate();

        // refresh message icon: recounts through getUnreadCount and sets the badge
        updateMessageBadge(-1);

        refreshData(complete);
    }

    public HomeFragment getHomeFragment()
    {
        return homeFragment;
    }

    public ServiceFragment getBusinessFragment()
    {
        return businessFragment;
    }

    public LifeServiceFragment getShopFragment()
    {
        return shopFragment;
    }

    public NewGoodNewsFragment getServiceFragment()
    {
        return serviceFragment;
    }

    public interface StateListener
    {
        void onStateChanged(int state);
    }

    /**
     * Adds one calendar month to now and formats it as yyyy-MM-dd; Calendar clamps the day, so the
     * 31st of a month followed by a 30-day month gives the 30th.
     */
    public String getNextMonthDate()
    {
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cd = Calendar.getInstance();
        cd.setTime(new Date());// 获取当前系统时间
        cd.add(cd.MONTH, +1);// 加1个月
        return simpleDate.format(cd.getTime());
    }

    public View getLogoView()
    {
        return logoView;
    }

    /**
     * Branches on resultCode alone, whatever requestCode started the child activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK carries the new unread count in "count"; getInt gives 0 when the key is
        // missing, which clears the badge text.
        if (resultCode == RESULT_OK) {
            Bundle bd = data.getExtras();
            if (bd != null) {
                BjApplication.unreadMessageCount = bd.getInt("count");
                updateMessageBadge(BjApplication.unreadMessageCount);
            }
        } else if (resultCode == 401) {
            // Result 401 passes the chosen avatar position; -1 is the default when the extra is
            // absent.
            int avatarPosition = data.getIntExtra("avaterPosition", -1);
            ownInfoFragment.setAvatar(avatarPosition);
        } else if (resultCode == 666) {
            // 二维码扫描结果处理
            String content = data.getStringExtra("scan_result");
            CommonUtils.handleScanResult(this, content);
        } else if (resultCode == RESULT_CANCELED) {
            if (AppState.pendingMessage != null) {
                BjMobileService.startMessageActivity(this, AppState.pendingMessage);
            }
            AppState.pendingMessage = null;
        }
    }

    private long lastBackPressTime = 0;

    /**
     * Exit needs two presses within 2000 ms: a press at t=0 shows the toast, one at t=1500 exits,
     * one at t=2500 shows the toast again. Because lastBackPressTime starts at 0, the first press
     * always shows the toast.
     */
    @Override
    public void onBackPressed()
    {
        int position = pager.getCurrentItem();

        if (position == 2) {
            // nothing
        }
        WebtrendsTracker.init(this);
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            exitApp();
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle aSavedInstanceState)
    {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(aSavedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FileLogger.info("Bj", "onCreate");
        // Publishes this activity in BjApplication statics; initFinished is set to false so
        // LoginWaitThread waits until it becomes true.
        BjApplication.mainRunning = true;
        BjApplication.mainActivity = this;
        BjApplication.mainState = 0;
        BjApplication.subState = 0;
        BjApplication.initFinished = false;
        // Reset, create the singletons, then restore, so restored state lands in freshly created
        // objects.
        // A notice tapped before the start is parked in AppState.pendingMessage; reset() drops it,
        // so it is kept across and opened further down.
        Notice pending = AppState.pendingMessage;
        AppState.reset();
        BjApplication.initSingletons();
        AppState.getInstance();
        AppState.resetDataSets();
        AppState.pendingMessage = pending;
        // TextUtils.isEmpty is true for null as well as "", so a null remark becomes "".
        if (BjApplication.userInfo != null && TextUtils.isEmpty(BjApplication.userInfo.remark)) {
            BjApplication.userInfo.remark = "";
        }

        // One receiver handles both the FINISH and noticeshow actions; onDestroy unregisters it.
        finishReceiver = new FinishNoticeReceiver();
        IntentFilter noticeFilter = new IntentFilter();
        noticeFilter.addAction("com.raldara.ms.ui.FINISH");
        noticeFilter.addAction("com.raldara.ms.ui.noticeshow");
        // From Android 13 a runtime-registered receiver needs an export flag;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishReceiver, noticeFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, noticeFilter);
        }

        BjApplication.stopAllServices(this);

        ScreenUtil.initScreen(this);
        setContentView(R.layout.simple_tabs);
        // The guide overlay shows while "firstentermain4_2" is not 1 (0 on first launch); writing
        // 1 right after means it shows only once.
        BjApplication.gestureSkipFlag = UserPrefs.getIntOrZero(this, "firstentermain4_2");
        if (BjApplication.gestureSkipFlag != 1) {
            guideButton = (ImageButton) findViewById(R.id.guildButton2);
            guideBitmap = BitmapLoader.decodeBitmap(this, R.drawable.guide5);
            guideButton.setBackgroundDrawable(new BitmapDrawable(guideBitmap));
            guideButton.setVisibility(View.VISIBLE);
            guideButton.setEnabled(true);
            guideButton.setOnClickListener(guideClickListener);
            BjApplication.guideFinished = false;
            BjApplication.firstEnter = true;

            UserPrefs.putInt(this, "firstentermain4_2", 1);

        }
        initTitleBar();
        tabIndicator = (TabIconPageIndicator) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.pager);
        // With five pages, a limit of 5 keeps every page alive, so tab fragments are not destroyed
        // when the user switches tabs.
        pager.setOffscreenPageLimit(5);
        // The adapter constructor creates any fragment field that is still null, so getItem has a
        // fragment for positions 0 to 4.
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);

        tabIndicator.setViewPager(pager);
        tabIndicator.setOnPageChangeListener(pageChangeListener);

        SharedPreferences cache = getSharedPreferences("date", Context.MODE_PRIVATE);
        lastDate = cache.getString("date", "");
        // Stores a date one month ahead only when reminders are on (remindFlag 1) and no date is
        // saved yet; later launches keep the stored date.
        if (BjApplication.userInfo.remindFlag == 1 && (lastDate == null || lastDate.equals(""))) {
            lastDate = getNextMonthDate();
            SharedPreferences sp = getSharedPreferences("date", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("date", lastDate);
            ed.commit();
        }
        View lv = findViewById(R.id.buttom_sub_view);
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        params.height = ScreenDimens.scaleToScreen(96);
        lv.setLayoutParams(params);
        // A parked notice of type 2 needs a logged-in user. When logged out, the login dialog
        // starts for result with the notice still parked, and onActivityResult's cancel branch
        // opens it. Otherwise the notice opens at once and is cleared.
        if (AppState.pendingMessage != null) {
            if (AppState.pendingMessage.type == 2) {
                if (!BjApplication.isLoggedIn()) {
                    Intent lp = new Intent(BjMainActivity.this, LoginDialogActivity.class);
                    lp.putExtra("model", 0);
                    lp.putExtra("cometype", 0);
                    lp.putExtra("tag", logTag);
                    startActivityForResult(lp, 1);
                } else {
                    BjMobileService.startMessageActivity(BjMainActivity.this, AppState.pendingMessage);
                    AppState.pendingMessage = null;
                }
            } else {
                BjMobileService.startMessageActivity(BjMainActivity.this, AppState.pendingMessage);
                AppState.pendingMessage = null;
            }

        }

        // A new hit sender is made on each onCreate; onStop and logout flush it.
        BjApplication.msgSender = new SendAppHitRequest(this, null);
        BjMainActivity.hasLoadedInfo = false;

        // LoginWaitThread, the startup dialog queue and, with auto-login, StartupWaitThread all
        // start only after the views and adapter exist, because their results touch the UI.
        startBackgroundTasks();
        mainPageController = new StartupDialogManager(BjMainActivity.this);
        mainPageController.startDialogQueue();
        if (AppState.autoLogin) {
            new StartupWaitThread().start();
        }
    }

    /**
     * Removes the cached bill history entries keyed by the user's number, "MyBillHistoryService"
     * and each of the first six year labels; the loop reads six entries, so YEAR_LABELS needs at
     * least six.
     */
    @Override
    public void onDestroy()
    {
        DataCache session = DataCache.get(this);

        if (MyBillActivity.YEAR_LABELS[0] != null) {
            for (int i = 0; i < 6; i++) {
                session.remove(BjApplication.userInfo.misdn + "MyBillHistoryService" + MyBillActivity.YEAR_LABELS[i]);
            }
        }
		
        super.onDestroy();

        // finishReceiver is always registered in onCreate, so it is unregistered without a check;
        // noticeReceiver is unregistered only when set.
        unregisterReceiver(finishReceiver);
        finishReceiver = null;
        if (noticeReceiver != null) {
            unregisterReceiver(noticeReceiver);
            noticeReceiver = null;
        }

        // Clears the server table and shuts down downloads and any open web dialog as the screen
        // goes away.
        ClearCacheTask clearTask = new ClearCacheTask(this);
        clearTask.clearServerTable();

        DownloadManager.shutdown();
        WebDialog.dismissCurrent();

    }

    @Override
    public boolean onKeyDown(int aKeyCode, KeyEvent aEvent)
    {

        return super.onKeyDown(aKeyCode, aEvent);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        String os = BjApplication.userInfo.misdn;
        super.onResume();
        FileLogger.info("Bj", "onResume");
        // The start-up dialogs show on the current activity.
        BjApplication.currentActivity = this;

        SharedPreferences sp = getSharedPreferences("JavaScripJump", MODE_PRIVATE);
        boolean isJump = sp.getBoolean("isJump", false);

        // A pending jump is applied, and "isJump" is then always written back to false, so each
        // request switches tabs once.
        if (isJump) {
            pager.setCurrentItem(jumpPage);
        }

        SharedPreferences.Editor editor = getSharedPreferences("JavaScripJump", MODE_PRIVATE).edit();
        editor.putBoolean("isJump", false);
        editor.commit();

        // inForeground is false only after onStop saw the app go to the background; the service is
        // restarted with an intent bound to this package, which Android 5.0 and later need to
        // start a service by action.
        if (!BjApplication.inForeground) {
            FileLogger.info(simpleName, "=====app 从后台唤醒，进入前台");
            Intent i = new Intent("com.raldara.ms.ui.BjMobileService").setPackage(getPackageName());
            startService(i);
            BjApplication.inForeground = true;
        }

    }

    /**
     * Saves nothing and does not call super, so the fragments' state is not written into the
     * bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {

    }

    /**
     * Serves five fixed tab fragments held in the activity's fields; getItem maps positions 0 to 4
     * to them and returns null for any other position.
     */
    class MainPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter
    {
        private Fragment[] pages = new Fragment[] { homeFragment, businessFragment, shopFragment, serviceFragment,
                ownInfoFragment };
        FragmentManager fragmentManager = null;

        private boolean[] pageCreated = { false, false, false, false, false };

        public MainPagerAdapter(FragmentManager fm)
        {
            super(fm);
            fragmentManager = fm;
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
            if (businessFragment == null) {
                businessFragment = new ServiceFragment();
            }
            if (shopFragment == null) {
                shopFragment = new LifeServiceFragment();
            }
            if (serviceFragment == null) {
                serviceFragment = new NewGoodNewsFragment();
            }
            if (ownInfoFragment == null) {
                ownInfoFragment = new NewOwnInfoActivity();
            }
        }

        @Override
        public int getIconResId(int index)
        {
            return tabIcons[index];
        }

        @Override
        public int getCount()
        {
            return pages.length;
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment fragment = null;
            if (position == 0) {
                fragment = homeFragment;
            } else if (position == 1) {
                fragment = businessFragment;
            } else if (position == 2) {
                fragment = shopFragment;
            } else if (position == 3) {
                fragment = serviceFragment;
            } else if (position == 4) {
                fragment = ownInfoFragment;
            }
            return fragment;

        }

        /**
         * POSITION_NONE tells the ViewPager that every page has changed, so notifyDataSetChanged
         * makes it instantiate all pages again.
         */
        @Override
        public int getItemPosition(Object object)
        {
            return POSITION_NONE;
        }

        /**
         * When the flag for this position is set, the fragment the manager returned is removed and
         * the one from pages is added under the same tag in one transaction, and the flag is
         * cleared so the swap happens once.
         */
        @Override
        public Object instantiateItem(View view, int position)
        {
            Object object = super.instantiateItem(view, position);
            Fragment f = (Fragment) object;
            if (!pageCreated[position % pageCreated.length]) {

            } else {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                String tag = f.getTag();
                transaction.remove(f);
                f = pages[position % pages.length];
                transaction.add(view.getId(), f, tag);
                pageCreated[position % pageCreated.length] = false;
                transaction.attach(f);
                transaction.commit();
            }
            return f;
        }

    }

    /**
     * Adds notices from messageData that are not yet in the mymessage table, matched by id, then
     * reloads the list so the adapter and badge see the inserted rows.
     */
    final void syncMessageHistory()
    {
        // 消息中心
        BjApplication.loadMessageList(BjMainActivity.this);
        // A copy: a later sync's answer refills messageData on its own thread.
        for (AnnouncementItem anntObj : new ArrayList<AnnouncementItem>((Vector<AnnouncementItem>) BjApplication.messageData.items)) {
            // Each server item is checked against the loaded table rows by a linear scan of their
            // Integer "id" values; only ids not found are inserted, so repeated syncs add no
            // duplicates.
            boolean flag = false;
            for (int i = 0; i < BjApplication.messageList.size(); i++) {

                if (((Integer) BjApplication.messageList.get(i).get("id")).intValue() == anntObj.id) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {

                BjApplication.messageDb.insertMessage(anntObj.id, anntObj.title, anntObj.content, anntObj.timestamp,
                        anntObj.isRead, anntObj.url, anntObj.href, anntObj.picUrl, anntObj.status);
            }
        }
        // Reloads after inserting so messageList and the adapter include the new rows; passing -1
        // makes the badge recount from the databases.
        BjApplication.loadMessageList(BjMainActivity.this);
        BjApplication.messageAdapter.notifyDataSetChanged();
        updateMessageBadge(-1);
    }

    /**
     * Merges the urgent notices into the announcement table, deduplicated by id, then shows at most
     * one dialog for the level "2" notice with the highest id.
     */
    final void syncEmergencyMessages()
    {
        // existed is reset for each item; tmpId and lastEmergency track the level "2" notice with
        // the highest id seen so far.
        boolean existed = false;
        AnnouncementItem lastEmergency = null;
        int tmpId = 0;

        // 有红点的紧急通告
        BjApplication.loadAnnouncementList(BjMainActivity.this);
        for (AnnouncementItem anntObj : (Vector<AnnouncementItem>) BjApplication.noticeData.items) {
            existed = false;
            for (int i = 0; i < BjApplication.announcementList.size(); i++) {
                if (((Integer) BjApplication.announcementList.get(i).get("id")).intValue() == anntObj.id) {
                    existed = true;
                    break;
                }
            }
            if (!existed) {
                // 插入数据库
                BjApplication.announcementDb.insertAnnouncement(anntObj.id, anntObj.title, anntObj.content, anntObj.level,
                        anntObj.timestamp, anntObj.isRead, anntObj.url, anntObj.href, anntObj.picUrl, anntObj.status);
            }

            // With >= a later item of equal id replaces an earlier one; for level "2" ids 5, 9, 7
            // the notice with id 9 is kept, and since tmpId starts at 0 a negative id is never
            // picked.
            if (anntObj.level.equals("2") && anntObj.id >= tmpId) {
                tmpId = anntObj.id;
                lastEmergency = anntObj;
            }
        }
        BjApplication.loadAnnouncementList(BjMainActivity.this);
        BjApplication.noticeAdapter.notifyDataSetChanged();
        updateMessageBadge(-1);
        // Marked as loaded whether or not an urgent notice was found.
        BjApplication.noticesLoaded = true;
        if (lastEmergency != null) {
            // The dialog is shown only when no other dialog is active; otherwise no urgent dialog
            // appears for this sync.
            if (BjApplication.activeDialog == null) {
                // 加入flag
                BjApplication.emergencyShowing = true;
                BjApplication.emergencyPending = true;

                DialogUtil.showDialog(BjMainActivity.this,
                        BjApplication.getResString(R.string.tip_emgencymsg), lastEmergency.content,
                        BjApplication.getResString(R.string.tip_iknow),
                        new MainResetFlagClickListener(BjMainActivity.this), null, null);
            }
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Only when the whole app has gone to the background: the flag lets onResume detect the
        // return, and cached hit data is sent now.
        if (!BjApplication.isAppInForeground()) {
            FileLogger.info(simpleName, "=====app 进入后台");
            BjApplication.inForeground = false;
            // 发送缓存未发的埋点数据
            BjApplication.msgSender.flushIfNeeded(true);
        }
    }

    /**
     * Handles messages 1117 from StartupWaitThread and 1118 from sendRefreshMessage.
     */
    final Handler uiHandler = new MainActivityHandler(BjMainActivity.this);

    private void sendRefreshMessage()
    {
        uiHandler.sendEmptyMessage(1118);
    }

    final void updateMessageBadge(int unreadCount)
    {
        // Re-applies the right layout's alignment and margin and resets the icon to 30 dp on every
        // call.
        LayoutParams rrParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rrParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rrParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rrParams.setMargins(0, 0, ScreenDimens.scaleToScreen(24), 0);

        // Mutates the icon's existing layout params, so initTitleBar must set them before its
        // first call here.
        ViewGroup.LayoutParams parama = messageIcon.getLayoutParams();
        parama.width = DensityUtil.dip2px(BjMainActivity.this, 30.0F);
        parama.height = DensityUtil.dip2px(BjMainActivity.this, 30.0F);

        messageIcon.setLayoutParams(parama);

        messageIcon.setImageResource(R.drawable.message_normal);
        
        // A negative count means recount through getUnreadCount; 0 clears the text, 1 to 9 show
        // the digit, larger values show "9+" (12 gives "9+").
        if(unreadCount < 0) {
        	unreadCount = getUnreadCount();
        }
        if (unreadCount > 0 && unreadCount <= 9) {
            messageIcon.setText("" + unreadCount);
        } else if (unreadCount > 9) {
            messageIcon.setText("9+");
        } else {
            messageIcon.setText(null);
        }
        rightLayout.setLayoutParams(rrParams);

    }

    private HomeFragment homeFragment = null;
    private ServiceFragment businessFragment = null;
    private LifeServiceFragment shopFragment = null;
    private NewGoodNewsFragment serviceFragment = null;
    private NewOwnInfoActivity ownInfoFragment = null;

    /**
     * Builds the title bar in code inside the maintitle layout: the logo and greeting on the left
     * and the clickable message icon on the right, all sized from the scaled bar height.
     */
    @SuppressLint("ResourceAsColor")
    private void initTitleBar()
    {
        int heightSize = ScreenDimens.scaleToScreen(88);
        this.titleHeight = heightSize;

        titleLayout = (RelativeLayout) findViewById(R.id.maintitle);

        titleLayout.setBackgroundResource(R.drawable.title1_bg);
        // The solid color set here replaces the drawable background set just before.
        titleLayout.setBackgroundColor(ScreenDimens.colorBlueStrong);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightSize);
        titleLayout.setLayoutParams(params);

        logoLayout = new LinearLayout(this);
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams ar = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        ar.addRule(RelativeLayout.CENTER_VERTICAL);
        ar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The logo group's left margin is a quarter of the bar height.
        ar.setMargins(heightSize / 4, 0, 0, 0);

        logoLayout.setLayoutParams(ar);
        titleLayout.addView(logoLayout);

        logoView = new ImageView(this);
        logoView.setBackgroundResource(R.drawable.logo);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(ScreenDimens.scaleToScreen(44),
                ScreenDimens.scaleToScreen(44));
        logoView.setLayoutParams(logoParams);
        logoLayout.addView(logoView);
        welcomeText = new TextView(this);
        welcomeText.setTextColor(ScreenDimens.colorWhiteBase);
        if(BjApplication.isLoggedIn()) {
            welcomeText.setText("欢迎您" + BjApplication.userInfo.misdn);
        } else {
            welcomeText.setText("北京移动手机营业厅");
        }
        welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(42));
        int padd = ScreenDimens.scaleToScreen(24);
        welcomeText.setPadding(padd, 0, 0, 0);
        logoLayout.addView(welcomeText);

        // 消息图标
        rightLayout = new LinearLayout(this);
        // setGravity replaces the earlier value, so the RIGHT gravity below is the one that takes
        // effect.
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setClickable(false);
        rightLayout.setGravity(Gravity.RIGHT);

        LayoutParams rrParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rrParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rrParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rrParams.setMargins(0, 0, ScreenDimens.scaleToScreen(24), 0);
        rightLayout.setLayoutParams(rrParams);
        titleLayout.addView(rightLayout);

        messageIcon = new RedPointImageView(this);
        messageIcon.setPadding(ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10),
                ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10));
        LayoutParams messageIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        messageIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // Layout params are set before updateMessageBadge runs, because that method edits them in
        // place.
        messageIcon.setLayoutParams(messageIconParams);

        updateMessageBadge(-1);
        
        // The click listener sits on the whole right layout, not only on the icon.
        rightLayout.setOnClickListener(new MessageCenterClickListener(BjMainActivity.this));
        
        rightLayout.addView(messageIcon);
    }

    private void hideSoftInput()
    {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's current state, so the call is made only when the
        // input method is active.
        if (im.isActive()) {
            im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void logout()
    {
        // Cached hit data is flushed before the logout request is sent.
        BjApplication.msgSender.flushIfNeeded(true);
        CountResult exCount = new CountResult();
        LogoutService ls = new LogoutService(this, exCount, null);
        ls.requestLogout();

    }

    /**
     * Written by refreshData and read later on ConfigLoadThread; if two refreshes start close
     * together, both threads read the value written last.
     */
    private boolean skipRefresh = false;

    private void startBackgroundTasks()
    {
        new LoginWaitThread().start();
    }

    /**
     * Polls initFinished every 100 ms; a logged-out user only gets cached outbound links, a
     * logged-in user gets refreshData(true), which skips the update check. StartupManager starts
     * in both cases.
     */
    private class LoginWaitThread extends Thread
    {

        @Override
        public void run()
        {
            super.run();

            while (!BjApplication.initFinished) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!BjApplication.isLoggedIn()) {
                FileLogger.info("HttpService", "QueryConfigUrlService----------unlogin.");
                // 记录未登录已执行查url
                OuturlRequest ouTask = new OuturlRequest(BjMainActivity.this, null);
                ouTask.loadCache();
            } else {
                refreshData(true);
            }
            StartupManager updateManager = new StartupManager(BjMainActivity.this);
            updateManager.start();

        }

    }

    HttpService.DataListener queryCallback = new QueryTabLoadListener(BjMainActivity.this);

    private final HttpService.DataListener noticeCallback = new NoticeLoadListener(BjMainActivity.this);

    private final HttpService.DataListener syncCallback = new MessageSyncListener(BjMainActivity.this);

    private void syncMessages()
    {
        // The request asks for messages from the stored timestamp onward, or from "0" when the
        // table is empty.
        String timeStamp = getLastMessageTimestamp();

        MessageRequest getMsg = new MessageRequest(BjMainActivity.this, BjApplication.messageData, syncCallback);
        getMsg.requestMessages(timeStamp);
    }

    /**
     * Returns the timestamp of the first row of the mymessage table, which is sent as the point to
     * fetch messages from; an empty table gives "0" so the request fetches from the beginning.
     */
    private String getLastMessageTimestamp()
    {
        String timeStamp;
        // Takes the first row in the order queryMessages returns, and closes the cursor before the
        // database.
        Cursor dbCursor = BjApplication.messageDb.queryMessages();
        if (dbCursor.getCount() > 0) {
            int idx = dbCursor.getColumnIndex("timestamp");
            dbCursor.moveToFirst(); // 先指向第一条记录
            timeStamp = dbCursor.getString(idx);
        } else {
            // 取数据尝试从0开始
            timeStamp = String.valueOf(0);
        }
        dbCursor.close();
        BjApplication.messageDb.close();
        return timeStamp;
    }

    @SuppressLint("HandlerLeak")
    private void checkWeakPassword()
    {
        // Built with the main looper, so the toast handler runs on the UI thread even though
        // ConfigLoadThread calls this method.
        startHandler = new MainToastHandler(BjMainActivity.this, getMainLooper());

        // The tag is the user's number followed by the year text and week number, so it changes
        // every week; the preference is rewritten only when it differs, but the delayed toast is
        // scheduled whenever the weak-password flag is "1".
        if (BjApplication.userInfo.weakPwdFlag.equals("1")) {
            int week = CommonUtils.DateFormatHelper.getInstance().getWeekOfYear(new Date());
            String newWeakPasswordTag = BjApplication.userInfo.misdn
                    + CommonUtils.DateFormatHelper.getInstance().getYearText() + week;
            String lastWeakPasswordTag = UserPrefs.getString(this, "modifypwdweak");
            if (lastWeakPasswordTag == null) {
                lastWeakPasswordTag = "";
            }

            if (!newWeakPasswordTag.equals(lastWeakPasswordTag)) {
                UserPrefs.putString(this, "modifypwdweak", newWeakPasswordTag);
            }

            new DelayedStartThread().start();
        }
    }

    /**
     * Waits 2000 ms and then sends message 0 to startHandler; an interrupt skips the message.
     */
    private class DelayedStartThread extends Thread
    {

        @Override
        public void run()
        {
            try {
                Thread.sleep(2000);
                startHandler.sendEmptyMessage(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * FINISH closes this activity; noticeshow shows BjApplication.noticeText in a confirm dialog
     * handled by noticeButtonListener.
     */
    private class FinishNoticeReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String msg = intent.getAction();
            if (msg.equals("com.raldara.ms.ui.FINISH")) {
                finish();
            } else if (msg.equals("com.raldara.ms.ui.noticeshow")) {
                DialogUtil.showDialog(
                        BjMainActivity.this,
                        getResources().getString(R.string.tip_tishi),
                        BjApplication.noticeText,
                        getResources().getString(R.string.tip_confirm),
                        noticeButtonListener, "", null);
            }
        }
    }

    /**
     * Stores the flag in skipRefresh for the thread to read, then loads on a new thread.
     */
    private void refreshData(boolean skipStartupCheck)
    {
        skipRefresh = skipStartupCheck;
        new ConfigLoadThread().start();
    }

    /**
     * Waits 500 ms, then does nothing unless logged in; logged in, it loads links, requests flow
     * reminders, syncs messages, queries tabs and, when the flags allow it, the weak-password
     * toast, the cost request and the update check.
     */
    private class ConfigLoadThread extends Thread
    {
        @Override
        public void run()
        {
            super.run();

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (BjApplication.isLoggedIn()) { // 记录登录用户已执行查url
                // 查询外链
                FileLogger.info("HttpService", "QueryConfigUrlService----------login.");
                OuturlRequest ouTask = new OuturlRequest(BjMainActivity.this, null);
                ouTask.loadCache();
                OpenFlowRemindRequest newReq = new OpenFlowRemindRequest(BjMainActivity.this, flowRemindCallback);
                newReq.requestRemind();

                // 获取消息
                BjMainActivity.this.syncMessages();
                int dynamicFirstLogin = UserPrefs.getIntOrZero(BjMainActivity.this, "dynfirstlogin");

                // The first login posts the refresh message once, only while "dynfirstlogin" is 0,
                // and clears firstLoginPending so it does not repeat.
                if (BjApplication.firstLoginPending && (dynamicFirstLogin == 0)) {
                    sendRefreshMessage();
                    BjApplication.firstLoginPending = false;
                }

                QueryTabRequest task = new QueryTabRequest(BjMainActivity.this, queryCallback);
                task.queryWithOs(0);

                // 检查是否弱密码,并且是弱密码就做提示
                if (!TextUtils.isEmpty(BjApplication.userInfo.weakPwdDesc)) {
                    checkWeakPassword();
                }

                if (!BjMainActivity.hasLoadedInfo) {
                    BjMainActivity.hasLoadedInfo = true;
                    // 获取消费
                    BaseEntity aBean = new BaseEntity();
                    AppCostRequest nq = new AppCostRequest(BjMainActivity.this, aBean, null);
                    nq.send();
                }
                // The update check runs only for refreshData(false); startup and LoginWaitThread
                // pass true.
                if (!skipRefresh) {
                    mainPageController.startUpdateCheck();
                }
            }

        }
    }

    /**
     * Forwards state 1 to the activity's receiverListener; any exception from that call is
     * swallowed.
     */
    private class RefreshReceiver extends BroadcastReceiver
    {
        BjMainActivity activity;

        @Override
        public void onReceive(Context context, Intent intent)
        {
            try {
                if (activity.receiverListener != null) {
                    activity.receiverListener.onStateChanged(1);
                }
            } catch (Exception e) {

            }
        }

    }

    // 统计未读消息总数，登录后包含个人消息
    private int getUnreadCount()
    {
    	// Also writes the total to BjApplication.unreadMessageCount; for example, 3 unread notices
    	// plus 4 personal messages give 7.
    	MessageStore msgMgr = new MessageStore(this);
        int count = msgMgr.countUnread();
        
        if(BjApplication.isLoggedIn()) {
            MessageDatabase mHelper = new MessageDatabase(this);
            count += mHelper.countUnreadMessages();
        }
        
        BjApplication.unreadMessageCount = count;
        
        return count;
    }

};
