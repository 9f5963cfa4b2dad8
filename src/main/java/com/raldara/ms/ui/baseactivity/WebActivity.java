package com.raldara.ms.ui.baseactivity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.UploadHandler;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.ShareTemplet;
import com.raldara.ms.ui.entity.a.OperateEntity;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.openshare.ShareActivity;
import com.raldara.ms.ui.openshare.bean.qq.ShareInfo;
import com.raldara.ms.ui.openshare.bean.wx.WxShareInfo;
import com.raldara.ms.ui.openshare.download.DownloadHelper;
import com.raldara.ms.ui.openshare.download.DownloadNotifier;
import com.raldara.ms.ui.request.OperateRechargeService;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.GoToActivityUtils;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cache.util.DataCache;
import org.json.JSONObject;

/**
 * onClick serves the share button (rightLayout), onRefresh serves pulls on refreshView, and
 * IWXAPIEventHandler lets wxApi.handleIntent deliver onReq and onResp back to this activity.
 */
public class WebActivity extends BjBaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener, IWXAPIEventHandler {
    /**
     * Passed as the "tag" extra when ssologin opens LoginDialogActivity.
     */
    public static String TAG = "WebActivity";
    /**
     * Comes from the "type" extra, default 0. The value 4 selects the recharge layout in
     * addRechargeButton; appendTokenIfNeeded reads the Intent extra directly rather than this
     * field.
     */
    public int type;
    /**
     * Set by JsBridge.selectcontacts from "jsmethodname" and read in onActivityResult for request
     * 10086 as the name of the page function to call.
     */
    public String jsCallbackName;
    WebView webView;
    String mTitle, mSubtitle;
    String extraInfo;
    /**
     * Read from the "code" extra, or -1 when absent; inside onActivityResult the parameter of the
     * same name hides it.
     */
    int resultCode;

    String simpleName = getClass().getSimpleName();
    PullToRefreshWebView refreshView;
    ProgressBar pageProgress;
    /**
     * Filled by JsBridge.thirdshare; when non-null, onClick forwards its fields to ShareActivity.
     */
    public ShareTemplet shareTemplate;
    IWXAPI wxApi;

    private final int timeoutMillis = 5000;
    /**
     * Starts as "" so getUrl never returns null before onCreate. onCreate then replaces it with
     * the "url" extra and, on the page path, with the token-appended form.
     */
    String url = "";
    String pendingUrl;

    private boolean loaded = false;
    private CookieManager cookieManager = CookieManager.getInstance();

    /**
     * Acts only when type is 4. It hides rightLayout, turns off pull refresh and adds a white,
     * right-aligned "充值卡充值" text button to the title layout, which WebRechargeClickListener
     * handles. onCreate calls it just after loadUrl.
     */
    final void addRechargeButton() {
        // 充值类型：隐藏分享按钮，添加“充值卡充值”按钮
        if (type == 4) {
            FileLogger.info(simpleName, "webActivity 充值  type==" + type);
            if (rightLayout != null) {
                rightLayout.setVisibility(View.GONE);
            }
            refreshView.b(false);
            // With Mode.DISABLED the pull gesture no longer reaches onRefresh, so the recharge
            // page is never reloaded by pulling.
            refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            refreshView.c(false);
            TextView textView = new TextView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.rightMargin = 10;
            textView.setLayoutParams(params);
            textView.setText("充值卡充值");
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(10, 10, 10, 10);
            // The size is given in raw pixels (COMPLEX_UNIT_PX), so half of scaleTable[60] is used
            // as is with no further density scaling.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[60] / 2);
            textView.setBackgroundResource(com.raldara.ms.ui.R.drawable.chongzhikacz);
            getTitleLayout().addView(textView);
            textView.setOnClickListener(new WebRechargeClickListener(this));
        }
    }

    /**
     * Listens for "login_success". It is registered in every onCreate and unregistered in
     * onDestroy, and the two calls must stay paired.
     */
    private BroadcastReceiver loginReceiver = new LoginSuccessReceiver(this);

    /**
     * Called only on the page path of onCreate. When the url is empty, the WebView keeps its
     * default clients.
     */
    final void setupWebViewClient() {
        WebActivityViewClient webViewClient = new WebActivityViewClient(this);
        webView.setWebViewClient(webViewClient);
    }

    final void setupChromeClient() {
        ProgressChromeClient webChromeClient = new ProgressChromeClient();
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * Builds the request (actionCode 9, status -1, empty items) and caches it under "wabpay". It
     * then removes the DataCache entry keyed by baseUrl + "operateRecharge" + actionCode +
     * sequence before load(); for sequence 3 the key ends in "operateRecharge93".
     * WebDataLoadListener receives the response.
     */
    private void startRecharge() {
        rechargeRequest = new OperateEntity();
        rechargeRequest.actionCode = 9;
        rechargeRequest.status = -1;
        rechargeRequest.items.clear();
        BjApplication.putCache("wabpay", rechargeRequest, "话费充值", false);
        rechargeTask = new OperateRechargeService(this, rechargeRequest,
                new WebDataLoadListener(this));
        // This local url hides the page url field.
        String url = BjApplication.netAddress.baseUrl + "operateRecharge";
        DataCache.get(this).remove(
                url + rechargeRequest.actionCode + rechargeRequest.sequence);
        rechargeTask.load();
    }

    OperateEntity rechargeRequest;
    /**
     * Kept so onDestroy can cancel a load that is still running.
     */
    OperateRechargeService rechargeTask;

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        FileLogger.info("WebActivity", "onRefresh url =" + maskToken(webView.getUrl()));
        if (resumed) {
            FileLogger.info("WebActivity", "onRefresh url  reload");
            webView.reload();
        }
        refreshView.onRefreshComplete();
    }

    /**
     * Supplies the fields for the timeline share in getStatusBarHeight, which also stores a
     * default thumbnail back into it.
     */
    ShareInfo shareInfo;

    /**
     * Shows a one-button dialog whose confirm button goes to WebNoOpClickListener.
     */
    public void showShareUnavailable(String msg) {
        DialogUtil.show(this, "提示", "您未安装该分享软件！", "确定",
                new WebNoOpClickListener(this), null, null, null, true, false);

    }

    public WebView getWebView() {
        return webView;
    }


    public String appendTokenIfNeeded(String url) {
        if (BjApplication.isLoggedIn() && getIntent().getIntExtra("type", 0) != 4
                && !getIntent().getBooleanExtra("no_token", false) ) {
            if (url.contains("token")) {

            } else {
                if (url.endsWith("/")){
                    url=url.substring(0,url.length()-1);
                }
                url = url.contains("?") ? (url + "&token=")
                        : (url + "?token=");
                url += BjApplication.netAddress.token;
            }
        }

        return url;
    }

    public String appendToken(String url) {
        // 只给本页面所在的主机加token
        if (BjApplication.isLoggedIn() && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getUrl()).getHost())) {
            if (url.endsWith("/")){
                url=url.substring(0,url.length()-1);
            }
            url = url.contains("?") ? (url + "&token=")
                    : (url + "?token=");
            url += BjApplication.netAddress.token;

        }

        return url;
    }

    // 日志中隐藏token的值
    static String maskToken(String url) {
        // Each "token=" run up to the next '&' is replaced: "p?token=abc&a=1" becomes
        // "p?token=***&a=1".
        return url == null ? null : url.replaceAll("token=[^&]*", "token=***");
    }

    /**
     * An inner class, so it can reach the activity's pageProgress. For example, progress 40 shows
     * the bar at 40, and progress 100 hides it.
     */
    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                pageProgress.setVisibility(View.GONE);
            } else {
                if (pageProgress.getVisibility() == View.GONE) {
                    pageProgress.setVisibility(View.VISIBLE);
                }
                pageProgress.setProgress(newProgress);
            }

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            FileLogger.debug(simpleName, "TITLE=" + title);
        }

    }

    private final Handler messageHandler = new WebMessageHandler(this);

    Handler progressHandler = new RechargePageHandler(this);

    /**
     * Installed on refreshView in onCreate, alongside this activity's own OnRefreshListener.
     */
    private PullToRefreshBase.OnPullRefreshListener refreshListener = new WebRefreshListener(this);

    /**
     * Shares shareInfo to the timeline scene. It logs code23203, tracks the page code plus "_PYQ",
     * creates and registers wxApi if onCreate did not, and passes the current Intent to
     * handleIntent so responses come back to onResp.
     */
    public void getStatusBarHeight() {
        FileLogger.info("share", "to_share");
        BjApplication.sendMessageAlt(ProductCodes.code23203);

        String eventcode = this.getPageCode();
        Map<String, String> event = new HashMap<String, String>();
        event.put(WebtrendsTracker.paramEvent, eventcode + "_PYQ");
        WebtrendsTracker.trackButtonClick(event);
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "wxa48f0b9e1ed8f680", false);
            wxApi.registerApp("wxa48f0b9e1ed8f680");
        }
        wxApi.handleIntent(getIntent(), this);
        // 微信版本需支持分享到朋友圈
        if (wxApi.getWXAppSupportAPI() >= 0x21020001) {
            WxShareInfo wxShareInfo = new WxShareInfo(shareInfo.targetUrl,
                    shareInfo.title);
            wxShareInfo.imageUrl = shareInfo.imageUrl;
            wxShareInfo.summary = shareInfo.summary;
            FileLogger.debug("share", wxShareInfo.title + wxShareInfo.targetUrl);

            // The launcher icon is decoded as a fallback and stored back into shareInfo, so later
            // shares reuse it instead of decoding again.
            if (shareInfo.thumbnail == null) {
                shareInfo.thumbnail = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
            }
            wxShareInfo.thumbnail = shareInfo.thumbnail;
            wxShareInfo.scene = SendMessageToWX.Req.WXSceneTimeline;

            // A failed send is only printed; the user gets no message here.
            try {
                wxShareInfo.shareToWx(wxApi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showShareUnavailable("您未安装该分享软件！");
        }
    }

    /**
     * Receives the results for request 1 that are not 0.
     */
    private UploadHandler resultHandler;

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 0) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String url = data.getStringExtra("url");
                    FileLogger.info(simpleName, "登陆成功后返回的url==" + url);
                    if (url.length() > 0) {
                        url = appendToken(url);
                        url += "&os=android";
                        url += "&ver=" + BjApplication.versionName;
                    }
                    FileLogger.info(simpleName, "加入token后的url==" + maskToken(url));
                    webView.loadUrl(url);
                }
            } else if (resultHandler != null) {
                resultHandler.onResult(resultCode, data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 10086) { // 选择联系人
            if (resultCode == 10088) {
                String str = data.getStringExtra("nameTelStr");
                if (!TextUtils.isEmpty(str)) {
                    FileLogger.info(simpleName, "select name->tel : " + str);
                    // Backslashes are escaped before quotes, so the backslashes added for quotes
                    // are not doubled. The string then stays inside the single-quoted JS literal:
                    // a'b becomes a\'b.
                    String escaped = str.replace("\\", "\\\\").replace("\'", "\\\'");
                    // Runs the callback inside the page. For example, jsCallbackName "onPick" with
                    // "Ann 138" loads javascript:onPick('Ann 138').
                    webView.loadUrl("javascript:" + jsCallbackName + "(\'" + escaped + "\')");
                }
            }
        } else if (resultCode == 666) {
            String result = data.getStringExtra("scan_result");
            CommonUtils.handleScanResult(this, result);
        }

    }

    /**
     * Returns the token-appended url after onCreate; appendToken compares hosts against it.
     */
    public String getUrl() {
        return url;
    }

    @Override
    public void finish() {
        super.finish();
        // With false, WebView clears only its in-memory cache and leaves the disk cache files in
        // place.
        webView.clearCache(false);
    }

    @Override
    public void onBackPressed() {
        // Walks back through the WebView history first; the activity closes only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            FileLogger.debug(simpleName, "dds");
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the share button is handled. It logs the page id, tracks the page code, and opens
        // ShareActivity with the current url. The template fields and the "share_web" action are
        // added only after the page has supplied a template through thirdshare. The receiver must
        // use the keys exactly as written here, such as "tile" and "tragetUrl".
        if (v.equals(rightLayout)) {
            String eventid = this.getPageId();
            FileLogger.debug(simpleName, "" + eventid);
            BjApplication.sendMessageAlt(eventid);

            String eventcode = this.getPageCode();
            Map<String, String> event = new HashMap<String, String>();
            event.put(WebtrendsTracker.paramEvent, eventcode);
            WebtrendsTracker.trackButtonClick(event);

            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("share_url", url);
            if (shareTemplate != null) {
                intent.setAction("share_web");
                intent.putExtra("tile", shareTemplate.tile);
                intent.putExtra("content", shareTemplate.content);
                intent.putExtra("picurl", shareTemplate.picUrl);
                intent.putExtra("tragetUrl", shareTemplate.targetUrl);
            }

            startActivity(intent);
        }
    }

    public ShareTemplet getShareTemplate() {
        return shareTemplate;
    }

    /**
     * Starts true and is toggled by onPause and onResume; onRefresh reloads only while it is true.
     */
    boolean resumed = true;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        FileLogger.info("webActivity", "webActivity");

        // 加载进度条
        pageProgress = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);
        pageProgress.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 10));
        addContentView(pageProgress);
        View view = getLayoutInflater().inflate(R.layout.activity_webview,
                null);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(contentParams);
        addContentView(view);
        if (rightLayout != null) {
            rightLayout.setVisibility(View.VISIBLE);
        }

        // From API 33, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; older
        // versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, new IntentFilter("login_success"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, new IntentFilter("login_success"));
        }
        LinearLayout boundaryLayout = (LinearLayout) view
                .findViewById(R.id.boundary);

        boundaryLayout.setPadding(ScreenDimens.dimen12Scaled,
                ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled,
                ScreenDimens.dimen12Scaled);
        refreshView = (PullToRefreshWebView) findViewById(R.id.webview_help);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnPullRefreshListener(refreshListener);
        webView = (WebView) refreshView.getRefreshableView();
        webView.setBackgroundColor(ScreenDimens.colorGreyLight2);

        Intent intent = getIntent();
        resultCode = intent.getIntExtra("code", -1);
        url = getIntent().getStringExtra("url");
        type = getIntent().getIntExtra("type", 0);
        // An empty or missing url takes the recharge path. No title is set and no WebView clients
        // are installed on that path.
        if (TextUtils.isEmpty(url)) {
            startRecharge();

        } else {
            mSubtitle = intent.getStringExtra("subtitle");
            // The title falls back to a fixed text, and the subtitle falls back to the title; the
            // subtitle is what the bar shows.
            mTitle = TextUtils.isEmpty(intent.getStringExtra("title")) ? "北京移动手机营业厅"
                    : intent.getStringExtra("title");
            FileLogger.info("webActivity", "webActivity  mURL==" + url
                    + " subtitle==" + mSubtitle + " title==" + mTitle);

            if (TextUtils.isEmpty(mSubtitle)) {
                mSubtitle = mTitle;
            }

            setTitle(mSubtitle, false);

            // These two pages are always fetched without the cache; all others use default
            // caching.
            if (mSubtitle.equals("流量消费分析") || mSubtitle.equals("趣味账单")) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            } else {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }
            setupWebViewClient();
            setupChromeClient();
            url = appendTokenIfNeeded(url);
            FileLogger.info(simpleName, "mUrl==" + maskToken(url));

            webView.loadUrl(url);
            addRechargeButton();
        }

        if (BjApplication.apiLevel > 10) {
            webView.getSettings().setUseWideViewPort(true);
        }

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Allows 1024 * 1024 * 8 = 8388608 bytes of AppCache, stored under the app's cache
        // directory.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir()
                .getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSavePassword(false);
        webView.setDownloadListener(new WebDownloadListener(this));
        // Page scripts reach JsBridge as window.aspireweb; only its @JavascriptInterface methods
        // are callable from the page.
        webView.addJavascriptInterface(new JsBridge(), "aspireweb");
        setVisible(false);
        WebtrendsDataCollector.getInstance().extendsWebView(webView);
        // This block runs after addRechargeButton, so the visibility chosen here is the one that
        // stays. The value 1 for "isshowsharebutton" hides the button; any other value shows it
        // and makes this activity its click listener.
        if (rightLayout != null) {
            if (getIntent().getIntExtra("isshowsharebutton", 0) == 1) {
                rightLayout.setVisibility(View.GONE);
            } else {
                rightLayout.setVisibility(View.VISIBLE);
                rightLayout.setOnClickListener(this);
            }

        }

        if (((BjApplication) getApplicationContext()) != null) {
            // Registered up front, so getStatusBarHeight normally finds wxApi already set.
            wxApi = WXAPIFactory.createWXAPI(this, "wxa48f0b9e1ed8f680", false);
            wxApi.registerApp("wxa48f0b9e1ed8f680");
        }
        backIcon.setBackgroundResource(com.raldara.ms.ui.R.drawable.icon_close);
        // The back icon is changed to a close icon and gets its own touch listener.
        backIcon.setOnTouchListener(new WebCloseTouchListener(this));

    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int result = 0;

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = com.raldara.ms.ui.R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = com.raldara.ms.ui.R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = com.raldara.ms.ui.R.string.errcode_deny;
                break;
            default:
                result = com.raldara.ms.ui.R.string.errcode_unknown;
                break;
        }

        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        FileLogger.verbose("share", "=======" + result);
    }

    private final View.OnClickListener buttonClickListener = new WebCloseClickListener(
            this);


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rechargeTask != null) {
            rechargeTask.cancel();
        }

        unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing resumed stops onRefresh from reloading. pauseTimers pauses JavaScript timers
        // for every WebView in the process, not just this one.
        resumed = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (webView != null) {
                webView.onPause();
                webView.pauseTimers();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reverse of onPause: pull-to-refresh reloads and page timers start again.
        resumed = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (webView != null) {
                webView.onResume();
                webView.resumeTimers();
            }
        }
    }


    /**
     * Page calls run on a WebView background thread. thirdshare and selectcontacts write
     * shareTemplate and jsCallbackName, which the main thread reads later in onClick and
     * onActivityResult.
     */
    class JsBridge {

        public JsBridge() {
        }

        /**
         * 解析分享json
         */
        @JavascriptInterface
        public ShareTemplet parse(String json) {
            ShareTemplet shareTemplate = new ShareTemplet();
            try {
                JSONObject jso = new JSONObject(json);
                shareTemplate.tile = jso.optString("title");
                shareTemplate.content = jso.optString("content");
                String url = jso.optString("url");
                url = URLDecoder.decode(url, "UTF-8");
                shareTemplate.targetUrl = url;
                String iconUrl = jso.optString("iconurl");
                iconUrl = URLDecoder.decode(iconUrl, "UTF-8");
                shareTemplate.picUrl = iconUrl;
            } catch (Exception e) {
                FileLogger.error(simpleName, "json解析错误", e);
            }
            return shareTemplate;
        }

        @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
        @JavascriptInterface
        public void thirdshare(String jsonStr) {
            FileLogger.info(simpleName, "分享json: " + jsonStr);
            // The template is kept for onClick, and its picUrl is downloaded through
            // DownloadHelper with a new DownloadNotifier.
            shareTemplate = parse(jsonStr);
            FileLogger.info(simpleName, "parse template :" + shareTemplate);
            if (shareTemplate != null) {
                DownloadHelper.download(shareTemplate.picUrl,
                        new DownloadNotifier());
            }
        }

        /**
         * 登录
         */
        @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
        @JavascriptInterface
        public void ssologin(String jsonStr) {
            FileLogger.info(simpleName, "sso登录json：" + jsonStr);
            try {
                JSONObject jso = new JSONObject(jsonStr);
                Intent it = new Intent(WebActivity.this, LoginDialogActivity.class);
                it.putExtra("model", "0");
                String refreshUrl = jso.optString("refreshurl");
                refreshUrl = URLDecoder.decode(refreshUrl, "UTF-8");
                it.putExtra("url", refreshUrl);
                it.putExtra("tag", TAG);
                startActivityForResult(it, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 跳转到相应的原生界面
         */
        @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
        @JavascriptInterface
        public void viewcall(String jsonStr) {
            FileLogger.info(simpleName, "原生界面跳转json: " + jsonStr);
            try {
                JSONObject jso = new JSONObject(jsonStr);
                String params = "";
                for (Iterator iterator = jso.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    if (key.equals("pageid")) {
                        continue;
                    }
                    String value = jso.optString(key);
                    if (key.equals("url")) {
                        value = URLDecoder.decode(value, "UTF-8");
                    }
                    params += key + "=" + value + "&";
                }
                String id = jso.optString("pageid");
                String title = jso.optString("title");
                String browUrl;
                if (!params.equals("")) {
                    browUrl = "bjcmcc://" + id + "?" + params.subSequence(0, params.length() - 1);

                } else {
                    browUrl = "bjcmcc://" + id;
                }
                FileLogger.info(simpleName, "跳转原生界面url: " + browUrl);
                GoToActivityUtils.goTo(WebActivity.this, browUrl, 0, title, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 停止刷新
         */
        @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
        @JavascriptInterface
        public void stoprefresh() {
            FileLogger.info(simpleName, "禁止刷新");
            // 在桥接线程上调用，界面须在主线程改
            runOnUiThread(new Runnable() {
                public void run() {
                    refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            });
        }

        /**
         * 联系人跳转
         */
        @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
        @JavascriptInterface
        public void selectcontacts(String jsonStr) {
            FileLogger.info(simpleName, "调起联系人跳转json: " + jsonStr);
            try {
                JSONObject jso = new JSONObject(jsonStr);
                jsCallbackName = jso.optString("jsmethodname");
                String browUrl = "bjcmcc://bjcmcc403?telnum=" + jso.optInt("telnum");
                FileLogger.info(simpleName, "跳转原生界面url: " + browUrl);
                GoToActivityUtils.goTo(WebActivity.this, browUrl, 0, mTitle, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
