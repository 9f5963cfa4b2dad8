/*
 * Builds, entirely in code, a full-screen detail screen for one business item picked by intent
 * extras: an intro panel, a WebView showing that item's page, a main action button, an optional
 * tip row, and a panel with an app row and a website row. onCreate reads the extras and string
 * resources before creating any view, because the title, the page address, the button labels and
 * the tip row's visibility all come from those fields. The type field, 0 or 1, picks the labels,
 * the tip row's visibility and the text showOrderDialog shows. LoadCallback reports results as
 * messages posted to handler. onCreate ends by sending a tracking event keyed by bizCode.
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

/**
 * onCreate relies on BjBaseActivity's setTitle, addContentView and initProgressBar, so how the
 * title bar, the root view and the progress bar behave is decided there.
 */
public class FetionOrderActivity extends BjBaseActivity {
    private LinearLayout container;
    private ScrollView scrollView;
    /**
     * Both are filled by readIntent. url is made by string concatenation, so a missing "bizcode"
     * extra gives an address with the literal text "null" where the code should be.
     */
    private String name, url;
    private WebView webView;
    /**
     * Read from the "bizcode" extra; it is also the value sent with the tracking event, and
     * HashMap accepts it even when it is null.
     */
    String bizCode;

    /**
     * These strings hold null until loadStrings runs in onCreate, so showOrderDialog must not be
     * called before then.
     */
    String title;
    String dinggouText;
    private String tiyanText;
    String dinggouSuccess;
    String tiyanSuccess;
    String dinggouFail;
    String tiyanFail;

    /**
     * Read from the "isty" extra, defaulting to 0. Only 0 and 1 are handled; any other value keeps
     * the first button label, leaves the tip row visible with no styling, and gives
     * showOrderDialog empty text.
     */
    int type = 0;

    /**
     * Resolved once, when the class is initialized, from BjApplication.urlConfig, so that config
     * must already be set before this class is first used.
     */
    static final String entryUrl = BjApplication.urlConfig.urlFor(11);
    static final String entryUrlAlt = BjApplication.urlConfig.urlFor(12);

    static final String TAG = DetailActivity.class.getSimpleName();

    final LoadCallback loadCallback = new LoadCallback();

    /**
     * selectedType records which text the confirmation dialog last showed; both fields start at 0.
     */
    int selectedType, state = 0;

    /**
     * Only whether getPackageInfo throws matters: the PackageInfo it returns, and the activity
     * list GET_ACTIVITIES asks for, are discarded. NameNotFoundException means the package is
     * absent.
     */
    boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * type 0 shows dinggouText and sets selectedType to 0; type 1 shows tiyanText and sets it to
     * 1. For any other type the dialog text stays "" and selectedType keeps its previous value, so
     * its listeners would read a stale choice.
     */
    final void showOrderDialog() {
        String text = "";
        if (type == 0) {
            text = dinggouText;
            selectedType = 0;
        } else if (type == 1) {
            text = tiyanText;
            selectedType = 1;
        }
        DialogUtil.showDialog(this, title, text, "确定", new FetionOrderConfirmClickListener(this),
                "取消", new FetionOrderRecordClickListener(this));

    }

    private final Handler handler = new Handler(new FetionOrderResultHandler(this));

    class LoadCallback implements HttpService.DataListener {

        @Override
        public void loadDataFinish() {
            // This may be called off the main thread. The message goes through the Handler, which
            // was built when the activity was constructed, so FetionOrderResultHandler handles it on
            // that thread. 105 means the load finished.
            FetionOrderActivity.this.handler.sendEmptyMessage(105);
        }

        @Override
        public void loadDataError(int code, String msg) {
            // Failures are posted as -105, the negative of the success code, with the error code
            // in arg1 and the message text in obj, for FetionOrderResultHandler to read.
            Message m = FetionOrderActivity.this.handler.obtainMessage();
            m.what = -105;
            m.arg1 = code;
            m.obj = msg;
            m.sendToTarget();
        }

    }

    /**
     * Must run before any view is built, since name, url and type decide the title, the page
     * loaded and the labels. Missing extras leave name and bizCode null and type 0.
     */
    private void readIntent() {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        bizCode = intent.getStringExtra("bizcode");
        type = intent.getIntExtra("isty", 0);
        url = "http://carrier.example:12065/detail/" + bizCode + ".html";
    }
    /**
     * getString needs the activity's resources, which are available once super.onCreate has run;
     * showOrderDialog and the handler's listeners read these fields later.
     */
    private void loadStrings() {
        title = getString(R.string.client_msg_yewu_title);
        dinggouText = getString(R.string.client_msg_yewu_dinggou_text);
        tiyanText = getString(R.string.client_msg_yewu_tiyan_text);
        dinggouSuccess = getString(R.string.client_msg_yewu_dinggou_success);
        tiyanSuccess = getString(R.string.client_msg_yewu_tiyan_success);
        dinggouFail = getString(R.string.client_msg_dinggou_fail);
        tiyanFail = getString(R.string.client_msg_yewu_tiyan_fail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before any content view is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        readIntent();
        loadStrings();
        setTitle(name, false);

        scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(ScreenDimens.colorGreyLight2);
        // scrollView is the single root passed to the base class; everything below goes into
        // container inside it, so the whole screen scrolls as one.
        this.addContentView(scrollView);

        container = new LinearLayout(this);
        // Vertical padding is double the horizontal one: if outerPadding were 10, the padding
        // would be 10 left and right and 20 top and bottom.
        container.setPadding(Dimens.outerPadding, Dimens.outerPadding * 2, Dimens.outerPadding,
                Dimens.outerPadding * 2);
        container.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(container);

        TextView textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        textView.setText(
                "\u878d\u8bed\u97f3\u3001\u79fb\u52a8\u6570\u636e\u6d41\u91cf\u3001\u77ed\u4fe1\u7b49\u591a\u79cd\u901a\u4fe1\u65b9\u5f0f\uff0c\u8ba9\u60a8\u548c\u670b\u53cb\u4e4b\u95f4\u6c9f\u901a\u96f6\u8ddd\u79bb\u3002\u60a8\u76ee\u524d\u8fd8\u6ca1\u6709\u5f00\u901a\u8be5\u4e1a\u52a1\uff0c\u8d76\u5feb\u53bb\u5f00\u901a\u5427\uff01");
        textView.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10,
                ScreenDimens.dimen10);
        container.addView(textView);
        // Only the first two radii are non-zero, so the intro panel gets rounded top corners; the
        // WebView below gets the matching rounded bottom, and together they read as one card.
        ScreenDimens.setRoundedBackground(textView, Dimens.panelColor, Dimens.cornerRadius,
                Dimens.cornerRadius, 0f, 0f, 0, 0);

        webView = new WebView(this);
        // resumeTimers acts on every WebView in the process, not just this one, so the JavaScript
        // timers run even if another screen paused them.
        webView.onResume();
        webView.resumeTimers();
        initProgressBar(webView);
        WebSettings settings = webView.getSettings();
        // With wide viewport and overview mode off the page is laid out at the view's own width
        // instead of zoomed out to fit; zoom is off and JavaScript on.
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);

        // Loading starts before the WebView is attached to container; the request runs
        // asynchronously, so the order doesn't block the rest of onCreate.
        webView.loadUrl(url);
        LinearLayout.LayoutParams wvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        wvParams.setMargins(0, 2, 0, 0);
        wvParams.weight = 1;

        ScreenDimens.setRoundedBackground(webView, Color.WHITE, 0f, 0f, Dimens.cornerRadius,
                Dimens.cornerRadius, 0, 0);
        container.addView(webView);

        TextView orderBtn = new TextView(this);
        orderBtn.setText("立即订购");
        orderBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
        orderBtn.setGravity(Gravity.CENTER);
        orderBtn.setTextColor(Color.WHITE);
        // The label is set twice: type 1 replaces the first label, while type 0 and any other
        // value keep it.
        if (type == 0) {
            orderBtn.setText("立即订购");
        } else if (type == 1) {
            orderBtn.setText("立即体验");
        }
        orderBtn.setOnClickListener(new FetionCancelClickListener(this));

        orderBtn.setBackgroundResource(R.drawable.loginbtn);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenDimens.dimen76);
        params.setMargins(Dimens.outerPadding, Dimens.outerPadding * 2, Dimens.outerPadding, Dimens.outerPadding * 2);
        orderBtn.setLayoutParams(params);
        container.addView(orderBtn);

        RelativeLayout tipLayout = new RelativeLayout(this);
        tipLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10,
                ScreenDimens.dimen10);

        container.addView(tipLayout);
        TextView textViewTip = new TextView(this);
        textViewTip.setText("\u5982\u679c\u60a8\u5bf9\u8be5\u4e1a\u52a1\u5341\u5206\u611f\u5174\u8da3,\u6b22\u8fce\u7acb\u5373\u8ba2\u8d2d!");
        textViewTip.setTextColor(ScreenDimens.colorBlueDeep);
        textViewTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSizeSmall);
        textViewTip.setPadding(ScreenDimens.dimen10, 0, ScreenDimens.dimen10, 0);
        // The tip text gets a fixed width, and tipOrderBtn is pinned to the right edge, so the two
        // share the row without overlapping.
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(Dimens.scaledSizes[460],
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.CENTER_VERTICAL);
        textViewTip.setLayoutParams(rllp);
        tipLayout.addView(textViewTip);

        final TextView tipOrderBtn = new TextView(this);
        tipOrderBtn.setBackgroundResource(R.drawable.monthon);
        tipOrderBtn.setText("立即订购");
        tipOrderBtn.setGravity(Gravity.CENTER);
        tipOrderBtn.setTextColor(Color.WHITE);
        tipOrderBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSizeSmall);
        RelativeLayout.LayoutParams tipOrderParams = new RelativeLayout.LayoutParams(
                Dimens.scaledSizes[174], Dimens.scaledSizes[64]);
        tipOrderParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tipOrderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tipOrderBtn.setLayoutParams(tipOrderParams);
        tipLayout.addView(tipOrderBtn);
        tipOrderBtn.setOnClickListener(new BtnOrderClickListener(this));
        // Nothing hides the row by default, so only type 0 removes it; type 1 styles it with a
        // white background and makes it visible.
        if (type == 0) {
            tipLayout.setVisibility(View.GONE);
        } else if (type == 1) {
            ScreenDimens.setBackgroundStyle(tipLayout, Color.WHITE, true, false);
            tipLayout.setVisibility(View.VISIBLE);
        }

        LinearLayout feitionLayout = new LinearLayout(this);
        feitionLayout.setOrientation(LinearLayout.VERTICAL);
        container.addView(feitionLayout);
        TextView moreInfoTip = new TextView(this);
        moreInfoTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        moreInfoTip.setText(
                "如需了解更多信息请下载客户端或访问网站");
        moreInfoTip.setTextColor(ScreenDimens.colorBlueDeep);
        moreInfoTip.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10,
                ScreenDimens.dimen10);
        ScreenDimens.setRoundedBackground(moreInfoTip, Dimens.panelColor, Dimens.cornerRadius,
                Dimens.cornerRadius, 0f, 0f, 0, 0);

        feitionLayout.addView(moreInfoTip);

        RelativeLayout fetionContent = new RelativeLayout(this);
        fetionContent.setBackgroundColor(Color.WHITE);
        fetionContent.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10,
                ScreenDimens.dimen10);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, 2, 0, 2);
        fetionContent.setLayoutParams(params2);
        feitionLayout.addView(fetionContent);

        ImageView icon = new ImageView(this);
        // The ids 2 here and 1 on the title are the anchors for the RIGHT_OF, BELOW and ALIGN_LEFT
        // rules below; each must be unique within fetionContent, and changing one means changing
        // the rules that name it.
        icon.setId(2);
        icon.setBackgroundResource(R.drawable.icon_fetion);

        int sideLen = Dimens.scaledSizes[98];

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(sideLen,
                sideLen);

        fetionContent.addView(icon, iconParams);

        // This local title hides the field of the same name, so from here to the end of onCreate,
        // title means this TextView, not the dialog title string.
        TextView title = new TextView(this);
        title.setPadding(ScreenDimens.dimen10, 0, 0, 0);
        title.setId(1);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        title.setText("\u98de\u4fe1\u5ba2\u6237\u7aef");

        title.getPaint();
        RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rll.addRule(RelativeLayout.RIGHT_OF, 2);

        fetionContent.addView(title, rll);

        TextView subtitle = new TextView(this);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
        subtitle.setText(" \u968f\u65f6\u968f\u5730\uff0c\u7545\u804a\u98de\u4fe1\uff01");
        subtitle.setTextColor(Color.LTGRAY);

        RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The subtitle sits below the title with its left edge aligned to it; its leftMargin of
        // dimen10 matches the title's left padding of dimen10, so the two texts start in the same
        // column.
        subtitleParams.addRule(RelativeLayout.BELOW, 1);
        subtitleParams.addRule(RelativeLayout.ALIGN_LEFT, 1);
        subtitleParams.leftMargin = ScreenDimens.dimen10;
        fetionContent.addView(subtitle, subtitleParams);

        TextView openBtn = new TextView(this);
        openBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);

        // The label is decided once, when the screen is built; installing or removing the package
        // while the screen is open doesn't update it.
        if (!isPackageInstalled("cn.com.fetion"))
            openBtn.setText("下载");
        else
            openBtn.setText("启动");
        openBtn.setTextColor(Color.WHITE);
        openBtn.setGravity(Gravity.CENTER);
        openBtn.setBackgroundResource(R.drawable.monthon);

        int width = Dimens.scaledSizes[164];
        int height = Dimens.scaledSizes[64];
        RelativeLayout.LayoutParams openBtnParams = new RelativeLayout.LayoutParams(width, height);
        openBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        openBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        fetionContent.addView(openBtn, openBtnParams);
        openBtn.setOnClickListener(new FetionOpenClickListener(this));

        RelativeLayout websiteRow = new RelativeLayout(this);
        websiteRow.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10,
                ScreenDimens.dimen10);
        websiteRow.setBackgroundColor(Color.WHITE);
        feitionLayout.addView(websiteRow);

        TextView websiteTitle = new TextView(this);
        websiteTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        websiteTitle.setText("访问飞信网站");
        websiteTitle.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        websiteRow.addView(websiteTitle);

        ImageView arrow = new ImageView(this);
        arrow.setBackgroundResource(R.drawable.arrow);

        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                ScreenDimens.scaleToScreen(26), ScreenDimens.scaleToScreen(26));
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);

        websiteRow.addView(arrow, arrowParams);

        // Rounds only the bottom corners, closing the group that starts with moreInfoTip's
        // rounded top.
        ScreenDimens.setRoundedBackground(websiteRow, Color.WHITE, 0f, 0f, Dimens.cornerRadius,
                Dimens.cornerRadius, 0, 0);
        websiteRow.setOnClickListener(new FetionSiteClickListener(this));

        // The event is sent every time onCreate runs, so each time the activity is recreated it is
        // counted again.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(WebtrendsTracker.paramSiN, bizCode);
        map.put(WebtrendsTracker.paramSiX, "20");
        WebtrendsTracker.trackButtonClick(map);

    }
}
