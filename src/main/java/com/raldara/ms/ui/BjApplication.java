package com.raldara.ms.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.raldara.ms.ui.account.AppServiceManager;
import com.raldara.ms.ui.baseactivity.AnnouncementAdapter;
import com.raldara.ms.ui.config.AppConfig;
import com.raldara.ms.ui.config.BroadOrderInfo;
import com.raldara.ms.ui.data.AndFamilyInfo;
import com.raldara.ms.ui.data.DataStore;
import com.raldara.ms.ui.entity.ActionResult;
import com.raldara.ms.ui.entity.AnnouncementItem;
import com.raldara.ms.ui.entity.ActionStatus;
import com.raldara.ms.ui.entity.BaseEntity;
import com.raldara.ms.ui.entity.BillDetail;
import com.raldara.ms.ui.entity.CategoryEntity;
import com.raldara.ms.ui.entity.ChgPkgServListEntity;
import com.raldara.ms.ui.entity.DataPlan;
import com.raldara.ms.ui.entity.FlowQueryResult;
import com.raldara.ms.ui.entity.GridLayout;
import com.raldara.ms.ui.entity.ListState;
import com.raldara.ms.ui.entity.LoginEntity;
import com.raldara.ms.ui.entity.MapInfo;
import com.raldara.ms.ui.entity.PackageList;
import com.raldara.ms.ui.entity.RecordList;
import com.raldara.ms.ui.entity.RegionEntity;
import com.raldara.ms.ui.entity.ResultInfo;
import com.raldara.ms.ui.entity.SelectableList;
import com.raldara.ms.ui.entity.TradeList;
import com.raldara.ms.ui.entity.Sequence;
import com.raldara.ms.ui.entity.ShareTemplet;
import com.raldara.ms.ui.entity.StatusEntity;
import com.raldara.ms.ui.entity.StatusMessage;
import com.raldara.ms.ui.entity.TextList;
import com.raldara.ms.ui.entity.UrlConfig;
import com.raldara.ms.ui.entity.ValueEntity;
import com.raldara.ms.ui.entity.a.BizDetailItem;
import com.raldara.ms.ui.entity.a.ComboDetailItem;
import com.raldara.ms.ui.entity.a.ComboListItem;
import com.raldara.ms.ui.entity.a.H5LinkItem;
import com.raldara.ms.ui.entity.a.H5PageItem;
import com.raldara.ms.ui.entity.a.H5UrlItem;
import com.raldara.ms.ui.entity.a.NativePageItem;
import com.raldara.ms.ui.entity.a.OperateEntity;
import com.raldara.ms.ui.entity.new5.FirstFamilyFusionEntity;
import com.raldara.ms.ui.entity.new5.SubTypeEntity;
import com.raldara.ms.ui.model.BizItem;
import com.raldara.ms.ui.model.CachedOrderList;
import com.raldara.ms.ui.model.OrderDao;
import com.raldara.ms.ui.model.OrderList;
import com.raldara.ms.ui.request.BizListRequest;
import com.raldara.ms.ui.request.FhmLoader;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.SendAppHitRequest;
import com.raldara.ms.ui.service.MyBizProcActivity;
import com.raldara.ms.ui.service.MyMobileFragment;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.raldara.ms.storage.MessageDatabase;
import com.raldara.ms.storage.MessageStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.talravan.ecs.android.utils.ConfigUtils;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: holds the state that the screens, requests and handlers share through static
 * members. Several members name one object (see the initialisers); the server address is read from
 * the system property ms.server.url (see AppConfig).
 */
public class BjApplication extends Application {
    public static final String SERVICE_ACTION = "com.raldara.ms.ui.BjMobileService";
    public static FlowQueryResult accountPackageResult = new FlowQueryResult();
    public static ActionResult actionResult = new ActionResult();
    public static ActionStatus actionStatus = new ActionStatus();
    public static Activity activeActivity;
    public static Dialog activeDialog;
    public static UrlInfo analysisInfo = new UrlInfo();
    public static AndFamilyInfo andFamilyInfo = new AndFamilyInfo();
    public static SelectableList announcementResult = new SelectableList();
    public static int apiLevel;
    public static Context appContext;
    public static String appVersion = "";
    public static boolean bgFlag;
    public static BaseAdapter bottomMenuView;
    public static BroadInfo broadInfo = new BroadInfo();
    public static BroadOrderInfo broadOrderInfo = new BroadOrderInfo();
    public static ShareTemplet bsSingleton = new ShareTemplet();
    public static List businessItems = new ArrayList();
    public static BillDetail businessResult = new BillDetail();
    public static CachedOrderList cachedOrderList = new CachedOrderList();
    public static Activity callerActivity;
    public static String channelId = "";
    public static boolean checkStatus;
    public static boolean checkstatus;
    public static ChgPkgServListEntity chgPkgServList = new ChgPkgServListEntity();
    public static DataPlan classifyPlan = new DataPlan();
    public static BaseEntity comboData = new BaseEntity();
    public static TextList comboList = new TextList();
    public static BaseEntity comboListData = new BaseEntity();
    public static OrderList comboOrders = new OrderList();
    public static String commonErrorMsg = "";
    public static UpdateInfo configInfo = new UpdateInfo();
    public static String contactsVersion = "";
    public static String cryptKey = ConfigUtils.userKey;
    public static Activity currentActivity;
    public static BizItem currentBiz;
    public static BizItem currentBizItem;
    public static OrderList currentOrders = new OrderList();
    public static Sequence currentSequence = new Sequence();
    public static OrderDao.ServiceInfo currentService = new OrderDao.ServiceInfo();
    public static int currentTab;
    public static boolean dataDirty;
    public static DataPlan dataPlan = new DataPlan();
    public static boolean dataReady;
    public static DataStore dataStore = new DataStore();
    public static MessageStore announcementDb;
    public static MessageDatabase messageListDb;
    public static float decimalSizeLimit;
    public static String defaultErrMsg = "";
    public static String defaultErrorMsg = "";
    public static String defaultMsg = "";
    public static StatusEntity defaultStatusEntity = new StatusEntity();
    public static String desKey = ConfigUtils.userKey;
    public static Activity detailActivity;
    public static boolean dialogShowing;
    public static int dialogStep;
    public static boolean directRequest;
    public static boolean emergencyPending;
    public static boolean emergencyShowing;
    public static String encryptKey = ConfigUtils.userKey;
    public static Activity entryActivity;
    public static boolean errorFlag;
    public static ResultInfo errorInfo = new ResultInfo();
    public static String errorKeyFirst = "";
    public static String errorKeySecond = "";
    public static TextList extraComboList = new TextList();
    public static FamilyConfig familyConfig = new FamilyConfig();
    public static FirstFamilyFusionEntity familyFusionInfo = new FirstFamilyFusionEntity();
    public static PackageList familyPackages = new PackageList();
    public static boolean firstEnter;
    public static boolean firstLoginPending;
    public static BaseEntity firstQueryResult = new BaseEntity();
    public static DataPlan flowData = new DataPlan();
    public static UrlInfo flowDetailResult = new UrlInfo();
    public static FlowQueryResult flowQueryResult = new FlowQueryResult();
    public static ResultInfo flowStatus = new ResultInfo();
    public static ListState flowWarnState = new ListState();
    public static PackageList fourGPackages = new PackageList();
    public static boolean gestureDialogPending;
    public static int gestureSkipFlag;
    public static boolean guideFinished;
    public static boolean historyLoaded;
    public static boolean homeLoaded;
    public static CategoryEntity hotSubCatInfo = new CategoryEntity();
    public static boolean ignoreTokenOnce;
    public static String imei = "";
    public static String imsi = "";
    public static boolean inForeground;
    public static boolean initFinished;
    public static boolean isDayRefresh;
    public static boolean isPullRefresh;
    public static boolean isRequesting;
    public static String keywordList = "";
    public static String lastQueryTime = "";
    public static boolean loggedIn;
    public static Activity loginActivity;
    public static Activity loginDialogActivity;
    public static boolean loginEnabled;
    public static int loginStatus;
    public static boolean loginTimeStopped;
    public static Activity mainActivity;
    public static boolean mainRunning;
    public static int mainState;
    public static BaseAdapter messageAdapter;
    public static SelectableList messageData = new SelectableList();
    public static MessageDatabase messageDb;
    public static SelectableList messageInfo = new SelectableList();
    public static boolean misdnReady;
    public static SendAppHitRequest msgSender;
    public static MyLocation myLocation = new MyLocation();
    public static boolean needRefresh;
    public static ResultInfo networkStatus = new ResultInfo();
    public static OrderList nextOrders = new OrderList();
    public static BaseAdapter noticeAdapter;
    public static String noticeContent = "";
    public static SelectableList noticeData = new SelectableList();
    public static MessageStore noticeDb;
    public static BaseEntity noticeInfo = new BaseEntity();
    public static String noticeText = "";
    public static boolean noticesLoaded;
    public static SelectableList notifyInfo = new SelectableList();
    public static List<Map<String, Object>> announcementList = new ArrayList<Map<String, Object>>();
    public static List<Map<String, Object>> messageList = new ArrayList<Map<String, Object>>();
    public static OperateEntity operateData = new OperateEntity();
    public static OperateEntity operateResult = new OperateEntity();
    public static BaseEntity orderCheckData = new BaseEntity();
    public static BaseEntity orderData = new BaseEntity();
    public static BaseEntity orderSubmitData = new BaseEntity();
    public static boolean orderedRefreshing;
    public static boolean orderingPackage;
    public static OrderList otherServiceOrderList = new OrderList();
    public static boolean packListRequested;
    public static FlowQueryResult packageData = new FlowQueryResult();
    public static PackageList packageList = new PackageList();
    public static boolean packageQueried;
    public static AppServiceManager pageTracker;
    public static Activity parentActivity;
    public static String pendingText = "";
    public static boolean phoneLoginDone;
    public static String pixels = "";
    public static Activity popupActivity;
    public static UrlInfo popupInfo = new UrlInfo();
    public static Activity previousActivity;
    public static boolean procOpened;
    public static RegionEntity queryEntity = new RegionEntity();
    public static GridLayout queryResult = new GridLayout();
    public static FlowQueryResult recommendData = new FlowQueryResult();
    public static List recommendList = new ArrayList();
    public static FlowQueryResult recommendQuery = new FlowQueryResult();
    public static RecordList recordList = new RecordList();
    public static boolean refreshFlag;
    public static boolean refreshPending;
    public static Activity registerActivity;
    public static Activity registerCompleteActivity;
    public static boolean requestInProgress;
    public static boolean requesting;
    public static boolean resetPending;
    public static ValueEntity resultHolder = new ValueEntity();
    public static Activity retrieveActivity;
    public static String screenResolution = "";
    public static int sdkVersion;
    public static BaseEntity secondQueryResult = new BaseEntity();
    public static MapInfo.MapSection selectedSection;
    public static MapInfo.MapSpot selectedSpot;
    public static AppConfig serverConfig = new AppConfig();
    public static AppServiceManager serviceManager;
    public static OrderList serviceOrderList = new OrderList();
    public static boolean serviceStarted;
    public static Object sessionHolder;
    public static boolean settingPassword;
    public static ListState shareData = new ListState();
    public static boolean signingFlag;
    public static Activity splashActivity;
    public static Activity splashChooseActivity;
    public static UrlInfo startConfig = new UrlInfo();
    public static SubTypeEntity startImageInfo = new SubTypeEntity();
    public static int startImageState;
    public static AppServiceManager statReporter;
    public static StatusMessage statusMessage = new StatusMessage();
    public static Messages strings = new Messages();
    public static Activity subActivity;
    public static int subState;
    public static boolean submitting;
    public static BaseEntity thirdQueryResult = new BaseEntity();
    public static BaseEntity tipInfo = new BaseEntity();
    public static String tooManyErrorsMsg = "";
    public static Activity topActivity;
    public static AnnouncementItem topNotice;
    public static TradeList tradeInfo = new TradeList();
    public static String transPrefix = "";
    public static String transactionPrefix = "";
    public static int unreadMessageCount;
    public static UrlConfig urlConfig = new UrlConfig();
    public static String userAgent = "";
    public static LoginEntity userInfo = new LoginEntity();
    public static ValueEntity valueEntity = new ValueEntity();
    public static int version;
    public static int versionCode;
    public static String versionName = "";
    public static int versionState;
    public static int warnState;
    public static Activity webNextActivity;
    public static Activity webRetrieveActivity;
    public static AppConfig account = serverConfig;
    public static LoginEntity accountInfo = userInfo;
    public static Messages app = strings;
    public static AppConfig appConfig = serverConfig;
    public static AppConfig appInfo = serverConfig;
    public static AppConfig appSession = serverConfig;
    public static UpdateInfo appUpdate = configInfo;
    public static Sequence auxiliaryNumbers = null;
    public static AppConfig bizConfig = serverConfig;
    public static ActionResult comboStatus = actionResult;
    public static AppConfig config = serverConfig;
    public static LoginEntity currentAccount = userInfo;
    public static FirstFamilyFusionEntity currentNumber = familyFusionInfo;
    public static LoginEntity currentUser = userInfo;
    public static Messages errorMessages = strings;
    public static ActionResult familyDelResult = actionResult;
    public static FirstFamilyFusionEntity familyFusionParams = familyFusionInfo;
    public static FirstFamilyFusionEntity familyInfo = familyFusionInfo;
    public static StatusEntity familyOrderData = defaultStatusEntity;
    public static FirstFamilyFusionEntity familyResult = familyFusionInfo;
    public static StatusEntity familyStatus = defaultStatusEntity;
    public static ListState flowWarnQueryResult = flowWarnState;
    public static ActionStatus flowWarnUpdateResult = actionStatus;
    public static FirstFamilyFusionEntity fusionParam = familyFusionInfo;
    public static CategoryEntity hotSubCatHolder = hotSubCatInfo;
    public static CategoryEntity hotSubCats = hotSubCatInfo;
    public static ActionResult lastResponse = actionResult;
    public static LoginEntity loginEntity = userInfo;
    public static LoginEntity loginInfo = userInfo;
    public static ActionResult myPackageResult = actionResult;
    public static AppConfig netAddress = serverConfig;
    public static Messages netState = strings;
    public static FirstFamilyFusionEntity operateEntity = familyFusionInfo;
    public static StatusEntity orderInfo = defaultStatusEntity;
    public static ActionResult orderResult = actionResult;
    public static ServiceCatalog serviceHost = new ServiceCatalog();
    public static AppConfig session = serverConfig;
    public static AppConfig sessionInfo = serverConfig;
    public static LoginEntity sharedEntity = userInfo;
    public static ActionResult subscribeResult = actionResult;
    public static TradeList tradeHolder = tradeInfo;
    public static TradeList tradeList = tradeInfo;
    public static ActionResult unsubResult = actionResult;
    public static UpdateInfo updateInfo = configInfo;
    public static LoginEntity user = userInfo;
    public static LoginEntity userEntity = userInfo;

    private static BjApplication instance;
    private static boolean loginState;
    private static boolean firstDataLoading;
    private static int bqValue;
    private static String websiteTransactionId = "";
    private static final boolean[] refreshFlags = new boolean[5];
    private static final Map<String, Object> cache = new HashMap<String, Object>();
    private static ArrayList<String> misdnsList = new ArrayList<String>();
    /** The businesses of the call log's business menu, in its order. */
    private static final String[] PROCESS_NAMES = { "来电提醒", "彩铃", "彩印", "副号码" };
    private static boolean processListLoading;

    public IWXAPI wxApi;
    public IWeiboShareAPI weiboApi;
    public Tencent tencent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        ScreenDimens.initScreen(appContext);
        AppState.getInstance();
        apiLevel = Build.VERSION.SDK_INT;
        sdkVersion = Build.VERSION.SDK_INT;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionCode;
            versionCode = info.versionCode;
            versionName = info.versionName == null ? "" : info.versionName;
            appVersion = versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the running package is always found
        }
        try {
            TelephonyManager tm = getTelephonyManager();
            imei = TextUtils.isEmpty(tm.getDeviceId()) ? "" : tm.getDeviceId();
            imsi = TextUtils.isEmpty(tm.getSubscriberId()) ? "" : tm.getSubscriberId();
        } catch (RuntimeException e) {
            // no phone permission or no SIM: the ids stay empty
        }
        defaultErrorMsg = getString(R.string.client_msg_common);
        defaultErrMsg = defaultErrorMsg;
        defaultMsg = defaultErrorMsg;
        commonErrorMsg = defaultErrorMsg;
        strings.defaultMessage = defaultErrorMsg;
        strings.rechargeFailMsg = getString(R.string.client_msg_common);
        strings.loginErrorTip = defaultErrorMsg;
        serviceManager = new AppServiceManager(appContext, null);
        statReporter = serviceManager;
        pageTracker = serviceManager;
        msgSender = new SendAppHitRequest(appContext, null);
        announcementDb = new MessageStore(appContext);
        noticeDb = announcementDb;
        messageListDb = new MessageDatabase(appContext);
        // Its own helper: the main screen's loading thread closes messageDb while the main thread reads mymessage.
        messageDb = new MessageDatabase(appContext);
        noticeAdapter = new AnnouncementAdapter(appContext, announcementList);
        messageAdapter = new AnnouncementAdapter(appContext, messageList);
        WebtrendsTracker.init(appContext);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
        // The item class of each kind ("type") of the operate lists, as EntryClickListener and
        // BizClickDispatcher route the kinds: 0, 4 and 5 a web page, 1 a sub-list, 2 a package's
        // detail, 3 a business, 6 an in-app page (a bjcmcc:// url).
        putCache("OperateService-type-0", H5LinkItem.class, "网页", false);
        putCache("OperateService-type-1", ComboListItem.class, "套餐列表", false);
        putCache("OperateService-type-2", ComboDetailItem.class, "套餐详情", false);
        putCache("OperateService-type-3", BizDetailItem.class, "业务详情", false);
        putCache("OperateService-type-4", H5UrlItem.class, "网页", false);
        putCache("OperateService-type-5", H5PageItem.class, "网页", false);
        putCache("OperateService-type-6", NativePageItem.class, "原生界面", false);
    }

    public static BjApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public TelephonyManager getTelephonyManager() {
        return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getResString(int id) {
        return appContext.getResources().getString(id);
    }

    /** The server's message, or the common failure text when it gave none. */
    public static String orDefaultMsg(String msg) {
        return firstNonEmpty(msg, defaultErrorMsg);
    }

    /** A failure text fit to show: empty texts and transport errors become the common text. */
    public static String checkErrorMsg(String msg) {
        if (TextUtils.isEmpty(msg) || (errorKeyFirst.length() > 0 && msg.indexOf(errorKeyFirst) >= 0)
                || (errorKeySecond.length() > 0 && msg.indexOf(errorKeySecond) >= 0)) {
            return defaultErrorMsg;
        }
        return msg;
    }

    public static String firstNonEmpty(String first, String second) {
        return TextUtils.isEmpty(first) ? second : first;
    }

    /** Click statistics: the hit goes to the server with the next batch (see SendAppHitRequest). */
    public static void sendMessage(String code, String param) {
        if (msgSender != null) {
            msgSender.addClickWithRemark(code, param);
        }
    }

    public static void sendMessageAlt(String code) {
        if (msgSender != null) {
            msgSender.addClick(code);
        }
    }

    public static void recordCode(String code) {
        sendMessageAlt(code);
    }

    public static void recordEvent(String code) {
        sendMessageAlt(code);
    }

    public static void recordProductCode(String code) {
        sendMessageAlt(code);
    }

    public static void reportCode(String code) {
        sendMessageAlt(code);
    }

    public static void trackProduct(String code) {
        sendMessageAlt(code);
    }

    public static void logEvent(String code, String param) {
        sendMessage(code, param);
    }

    public static void logClick(Object code) {
        sendMessageAlt(String.valueOf(code));
    }

    /** Stops the app's background service; it is started again when its data is next needed. */
    public static void stopAllServices(Context context) {
        context.stopService(new Intent(SERVICE_ACTION).setPackage(context.getPackageName()));
    }

    /** Sends the hits still buffered and lets go of the screens and stores the app holds. */
    public static void releaseAll() {
        if (msgSender != null) {
            msgSender.flushIfNeeded(true);
        }
        mainActivity = null;
        currentActivity = null;
        topActivity = null;
        cache.clear();
    }

    public static void exit() {
        releaseAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void initSingletons() {
        dataStore.init();
        initFinished = true;
    }

    public static boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return inForeground;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(appContext.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** Logged in: set by the login when it succeeds, cleared at start and logout. */
    public static boolean isLoggedIn() {
        return loginState;
    }

    public static void setLoggedIn(boolean loggedIn) {
        loginState = loggedIn;
        serverConfig.setUser(loggedIn ? userInfo : null);
    }

    /** Set while the first data after a login is still loading. */
    public static boolean isFirstDataLoading() {
        return firstDataLoading;
    }

    public static void setFirstDataLoading(boolean b) {
        firstDataLoading = b;
    }

    /** Refresh flags of the five main tabs (0 home to 4 mine): set when their data is stale. */
    public static void setAllFlags(boolean b) {
        for (int i = 0; i < refreshFlags.length; i++) {
            refreshFlags[i] = b;
        }
    }

    public static boolean getFlag(int tab) {
        return refreshFlags[tab];
    }

    public static void clearFlag(int tab) {
        refreshFlags[tab] = false;
    }

    public static void setBqValue(int v) {
        bqValue = v;
    }

    /** The transaction id of the last website login. */
    public static void setWebsiteTransactionId(String transactionId) {
        websiteTransactionId = transactionId == null ? "" : transactionId;
    }

    public static String getWebsiteTransactionId() {
        return websiteTransactionId;
    }

    /** True when the server offers a version newer than this one. */
    public static boolean checkTimestamp() {
        VersionInfo upgrade = configInfo.upgrade;
        return (upgrade.type == 1 || upgrade.type == 2) && !TextUtils.isEmpty(upgrade.url)
                && !upgrade.versionName.equals(versionName);
    }

    /** Timestamp of the newest stored announcement, "0" when there is none. */
    public static String getLastTimestamp() {
        Cursor c = announcementDb.queryAnnouncements();
        String timestamp = "0";
        if (c.moveToFirst()) {
            timestamp = c.getString(c.getColumnIndex("timestamp"));
        }
        c.close();
        announcementDb.close();
        return timestamp == null ? "0" : timestamp;
    }

    /** The numbers that may not be chosen in the contact selection (filled while it loads). */
    public static ArrayList<String> getMisdnsList() {
        return misdnsList;
    }

    public void loadMisdns() {
        misdnsList = new ArrayList<String>();
    }

    /** MD5 (32 hex digits) of the certificate the app is signed with. */
    public static String getSignatureMd5(Context c) {
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Objects kept for the running app under a key (name and the flag describe the entry). */
    public static Object getCache(String key) {
        synchronized (cache) {
            return cache.get(key);
        }
    }

    public static Object getData(String key) {
        return getCache(key);
    }

    public static void putCache(String key, Object value, String name, boolean persistent) {
        synchronized (cache) {
            cache.put(key, value);
        }
    }

    public static void putData(String key, Object value, String name, boolean persistent) {
        putCache(key, value, name, persistent);
    }

    /** Reloads the stored announcements (announcement table) into announcementList, newest first. */
    public static void loadAnnouncementList(Context context) {
        if (announcementDb == null) {
            announcementDb = new MessageStore(context);
        }
        readRows(announcementDb.queryAnnouncements(), announcementList);
        announcementDb.close();
    }

    /** Reloads the stored messages (mymessage table) into messageList, newest first. */
    public static void loadMessageList(Context context) {
        if (messageListDb == null) {
            messageListDb = new MessageDatabase(context);
        }
        readRows(messageListDb.queryMessages(), messageList);
        messageListDb.close();
    }

    private static void readRows(Cursor c, List<Map<String, Object>> list) {
        list.clear();
        while (c.moveToNext()) {
            Map<String, Object> row = new HashMap<String, Object>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                String name = c.getColumnName(i);
                if (c.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                    row.put(name, Integer.valueOf(c.getInt(i)));
                } else {
                    row.put(name, c.getString(i));
                }
            }
            list.add(row);
        }
        c.close();
    }

    /**
     * Whether the server's business list (query8BizNew) is in businessItems, where the business
     * icons keep it; without it a load starts, and the call log's business menu asks to try later.
     */
    public static boolean hasProcessList() {
        for (Object item : businessItems) {
            if (((MyMobileFragment.BusinessItem) item).bizId != null) {
                return true;
            }
        }
        if (!processListLoading) {
            processListLoading = true;
            Map<String, String> params = new HashMap<String, String>();
            params.put("v", "2");
            final String url = HttpService.buildSignedUrl("/app/query8BizNew", params);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new HttpService(new HttpService.ResponseListener() {
                        @Override
                        public void onData(InputStream is) {
                            try {
                                businessItems = BizListRequest.parseList(new JSONObject(HttpService.readStream(is)));
                            } catch (Exception e) {
                                // no list: the next try loads it again
                            }
                            processListLoading = false;
                        }

                        @Override
                        public void onError(int what, String extra) {
                            processListLoading = false;
                        }
                    }).doGet(url);
                }
            }).start();
        }
        return false;
    }

    /** Opens the business of a call log menu entry (PROCESS_NAMES), as its business icon does. */
    public static void startBizByType(Context c, int type) {
        for (Object o : businessItems) {
            MyMobileFragment.BusinessItem item = (MyMobileFragment.BusinessItem) o;
            if (item.bizId != null && item.title.startsWith(PROCESS_NAMES[type])) {
                AppState.BizState.remark = "";
                AppState.BizState.name = item.title;
                AppState.BizState.bizCode = item.bizId;
                AppState.BizState.detailUrl = item.detailUrl;
                AppState.BizState.itemType = item.pageType;
                AppState.BizState.servType = item.productId;
                c.startActivity(new Intent(c, MyBizProcActivity.class));
                return;
            }
        }
    }

    /** Queries the user's auxiliary numbers into auxiliaryNumbers, then tells the listener. */
    public static void queryAuxiliaryNumbers(Context context, final HttpService.DataListener listener) {
        final Sequence result = new Sequence();
        new FhmLoader(context, result, new HttpService.DataListener() {
            @Override
            public void loadDataFinish() {
                auxiliaryNumbers = result;
                listener.loadDataFinish();
            }

            @Override
            public void loadDataError(int error, String errorMsg) {
                listener.loadDataError(error, errorMsg);
            }
        }).load();
    }

    /** After an order: the tabs reload their data. */
    public static void onOrderSuccess(Activity activity) {
        setAllFlags(true);
    }

    public static ShareTemplet getBsSingleton() {
        return bsSingleton;
    }

    /** Texts shown for failures; strings, errorMessages, netState and app name one of these. */
    public static class Messages {
        public String rechargeFailMsg = "";
        public String loginErrorTip = "";
        public String defaultMessage = "";
        public String lastError = "";
        /** Compared with the brand name "神州行" by the mobile tab. */
        public String noNetworkMsg = "";
    }

    /** The upgrade offer; configInfo.upgrade, appUpdate.versionInfo and updateInfo.info name one VersionInfo. */
    public static class UpdateInfo {
        public VersionInfo upgrade = new VersionInfo();
        public VersionInfo versionInfo = upgrade;
        public VersionInfo info = upgrade;
    }

    public static class VersionInfo {
        public int type = 0;
        public int status = 0;
        public String promptFlag = "";
        public String url = "";
        public String message = "";
        public String versionName = "";
        public String downloadUrl = "";
        public String apkPath = "";
    }

    public static class UrlInfo {
        public String url = "";
        public String analysisUrl = "";
        public String startImageUrl = "";
    }

    public static class ServiceCatalog {
        public int serviceStatus = 0;
    }

    public static class FamilyConfig {
        public String tariffDesc = "";
    }

    public static class BroadInfo {
        public Account account = new Account();

        public static class Account {
            public String alias = "";
        }
    }

    public static class MyLocation {
        public double latitude = 0;
        public double longitude = 0;
    }
}
