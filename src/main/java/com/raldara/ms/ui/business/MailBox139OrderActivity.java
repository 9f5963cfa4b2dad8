/*
 * Builds a fullscreen page in code for ordering a mailbox service package: a description card, a
 * WebView showing a detail page for the bizcode passed in the Intent, an order button, and a
 * section for launching or downloading the client app or visiting its website. All clicks go to
 * listener classes that receive this activity, which is why bizCode and orderSuccessText are
 * package-private. showOrderDialog opens a confirm dialog whose two buttons are handled by
 * MailBoxSubmitListener and MailBoxCancelStatListener. LoadCallback turns HttpService outcomes
 * into Handler messages, so MailBoxOrderResultHandler processes them on the handler's thread
 * rather than on the caller's.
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

/**
 * 139邮箱应用包订购页面
 */
public class MailBox139OrderActivity extends BjBaseActivity {
    private static int retryDelayMillis = 500;
    /**
     * Resolved once, when the class is initialised, so BjApplication.urlConfig must already be set
     * up before this class is first touched.
     */
    static final String CONFIG_VALUE_13 = BjApplication.urlConfig.urlFor(13);
    static final String CONFIG_VALUE_14 = BjApplication.urlConfig.urlFor(14);
    private static final String TAG = DetailActivity.class.getSimpleName();
    /**
     * Forwards HttpService success and failure to handler as messages rather than acting on them
     * directly.
     */
    final LoadCallback loadCallback = new LoadCallback();
    /**
     * Comes from the "bizcode" extra and is null if the extra is missing, in which case
     * isTrialBizCode throws a NullPointerException during onCreate.
     */
    String bizCode;
    String orderSuccessText;
    private final int requestCode = 0;
    private String orderName;
    private LinearLayout contentLayout;
    private ScrollView scrollView;
    private String detailUrl;
    private WebView webView;
    private String orderText;
    private String trialText;
    private String trialSuccessText;
    private String bizTitle;
    /**
     * Created with the activity, so it uses the looper of the thread that builds the activity;
     * every message LoadCallback posts is dispatched to MailBoxOrderResultHandler.
     */
    private final Handler handler = new Handler(new MailBoxOrderResultHandler(this));

    /**
     * Matches one fixed code exactly, with no trimming or case change; for that code onCreate
     * hides the description card and the order button.
     */
    private boolean isTrialBizCode(String bizCode) {
        return bizCode.equals("111004022749");
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package has that name, so reaching the
     * next line means it is installed; the returned info is discarded and the flag does not change
     * the outcome.
     */
    boolean isPackageInstalled(String packagename) {
        PackageManager pm = this.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any views are added, so the page is laid out without the status bar from the
        // start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /**
         * 取得意图参数
         */
        Intent intent = getIntent();
        orderName = intent.getStringExtra("name");
        bizCode = intent.getStringExtra("bizcode");
        // bizCode is pasted into the path as-is, with no encoding; a missing extra yields a path
        // ending in "null.html".
        detailUrl = "http://app-host.example:12065/detail/" + bizCode + ".html";

        bizTitle = getString(R.string.client_msg_yewu_title);
        orderText = getString(R.string.client_msg_yewu_dinggou_text);
        trialText = getString(R.string.client_msg_yewu_tiyan_text);
        orderSuccessText = getString(R.string.client_msg_yewu_dinggou_success);
        trialSuccessText = getString(R.string.client_msg_yewu_tiyan_success);

        setTitle(orderName, false);

        /**
         * 整体滚动框
         */
        scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(ScreenDimens.colorGreyLight2);
        this.addContentView(scrollView);

        contentLayout = new LinearLayout(this);
        // Vertical padding is twice the horizontal padding; the order button below uses the same
        // margins.
        contentLayout.setPadding(Dimens.outerPadding, Dimens.outerPadding * 2,
                Dimens.outerPadding, Dimens.outerPadding * 2);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout);


        TextView monthdesp = new TextView(this);
        monthdesp.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        monthdesp.setText("随时随地的邮件服务，可通过短信、彩信等方式收发邮件。您目前还没有开通该业务，赶紧去开通吧！");
        monthdesp.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
                ScreenDimens.dimen10, ScreenDimens.dimen10);
        contentLayout.addView(monthdesp);

        // The two radii go in the first two slots here and in the last two for webView and
        // website, so these stacked pieces share one rounded outline between them.
        ScreenDimens.setRoundedBackground(monthdesp, Dimens.cardColor, Dimens.cornerRadius,
                Dimens.cornerRadius, 0.0f, 0.0f, 0, 0);

        // GONE, unlike INVISIBLE, frees the space, so for the trial code the WebView sits directly
        // at the top of the content.
        if (isTrialBizCode(bizCode)) {
            monthdesp.setVisibility(View.GONE);
        } else {
            monthdesp.setVisibility(View.VISIBLE);
        }

        webView = new WebView(this);
        webView.onResume();
        // resumeTimers acts on every WebView in the process, so timers paused by another screen
        // are restarted before this page loads.
        webView.resumeTimers();

        this.initProgressBar(webView);

        WebSettings websettings = webView.getSettings();
        // 网页内容的宽是否可大于WebView控件的宽
        websettings.setUseWideViewPort(false);
        // 网页大小是否适应屏幕
        websettings.setLoadWithOverviewMode(false);
        // 支持javascript
        websettings.setJavaScriptEnabled(true);
        // 支持缩放
        websettings.setSupportZoom(false);
        // The settings above are applied before loadUrl so the first page load already runs with
        // JavaScript enabled and without zoom.
        webView.loadUrl(detailUrl);

        LinearLayout.LayoutParams monthdespParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        monthdespParams.setMargins(0, 2, 0, 0);
        monthdespParams.weight = 1.0f;
        ScreenDimens.setRoundedBackground(webView, Color.WHITE, 0.0f,
                0.0f, Dimens.cornerRadius, Dimens.cornerRadius, 0, 0);

        contentLayout.addView(webView);
        /**
         * 订购按钮，体验业务时隐藏
         */
        TextView ordertxt = new TextView(this);
        ordertxt.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
                ScreenDimens.dimen10, ScreenDimens.dimen10);
        ordertxt.setText("立即订购");
        ordertxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.buttonTextSize);
        ordertxt.setGravity(Gravity.CENTER);
        ordertxt.setTextColor(Color.WHITE);
        // The listener receives the activity, so it can reach showOrderDialog and the
        // package-private fields.
        ordertxt.setOnClickListener(new MailBoxOrderStatListener(this));
        ordertxt.setBackgroundResource(R.drawable.loginbtn);

        LinearLayout.LayoutParams othonbuttParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, ScreenDimens.scaleToScreen(90));
        othonbuttParams.setMargins(Dimens.outerPadding, Dimens.outerPadding * 2,
                Dimens.outerPadding, Dimens.outerPadding * 2);
        ordertxt.setLayoutParams(othonbuttParams);
        contentLayout.addView(ordertxt);

        // Same check as for the description card; the trial code gets no order button.
        if (isTrialBizCode(bizCode)) {
            ordertxt.setVisibility(View.GONE);
        } else {
            ordertxt.setVisibility(View.VISIBLE);
        }

        /**
         * 139邮箱客户端下载和网站访问的区域
         */
        LinearLayout desctiptionLayoll = new LinearLayout(this);
        desctiptionLayoll.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(desctiptionLayoll);

        TextView hintTxt = new TextView(this);
        hintTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        hintTxt.setText("如需了解更多信息请下载客户端或访问网站");
        hintTxt.setTextColor(ScreenDimens.colorBlueDeep);
        hintTxt.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
                ScreenDimens.dimen10, ScreenDimens.dimen10);
        ScreenDimens.setRoundedBackground(hintTxt, Dimens.cardColor, Dimens.cornerRadius,
                Dimens.cornerRadius, 0.0f, 0.0f, 0, 0);
        desctiptionLayoll.addView(hintTxt);

        // 139邮箱
        RelativeLayout mail139 = new RelativeLayout(this);
        mail139.setBackgroundColor(Color.WHITE);
        mail139.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
                ScreenDimens.dimen10, ScreenDimens.dimen10);
        LinearLayout.LayoutParams mail139Params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        mail139Params.setMargins(0, 2, 0, 2);
        mail139.setLayoutParams(mail139Params);
        desctiptionLayoll.addView(mail139);

        ImageView imageView = new ImageView(this);
        // Ids 2 and 1 are referenced by the RelativeLayout rules below; they only need to be
        // unique inside mail139, but changing them without updating the rules breaks the layout.
        imageView.setId(2);
        imageView.setBackgroundResource(R.drawable.icon_mailbox);
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
                Dimens.scaledSizes[98], Dimens.scaledSizes[98]);
        mail139.addView(imageView, imageViewParams);

        TextView textView = new TextView(this);
        textView.setPadding(ScreenDimens.dimen10, 0, 0, 0);
        textView.setId(1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        textView.setText("139邮箱客户端");
        textView.getPaint();

        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Positions the title to the right of the icon with id 2.
        textViewParams.addRule(RelativeLayout.RIGHT_OF, 2);
        mail139.addView(textView, textViewParams);

        TextView textView2 = new TextView(this);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.smallTextSize);
        textView2.setText("手机号就是邮箱名！随时...");
        textView2.setTextColor(Color.LTGRAY);

        RelativeLayout.LayoutParams textView2Params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // BELOW and ALIGN_LEFT both refer to the title's id 1, stacking the subtitle under it with
        // the same left edge plus dimen10.
        textView2Params.addRule(RelativeLayout.BELOW, 1);
        textView2Params.addRule(RelativeLayout.ALIGN_LEFT, 1);
        textView2Params.leftMargin = ScreenDimens.dimen10;
        mail139.addView(textView2, textView2Params);

        TextView downtxt = new TextView(this);
        downtxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);

        // The label is picked only once, while the page is created, so it does not change if the
        // app is installed or removed while the page stays open.
        if (!isPackageInstalled("cn.cj.pe")) {
            downtxt.setText("下载");
        } else {
            downtxt.setText("启动");
        }

        downtxt.setTextColor(Color.WHITE);
        downtxt.setGravity(Gravity.CENTER);
        downtxt.setBackgroundResource(R.drawable.monthon);

        RelativeLayout.LayoutParams downtxtParams = new RelativeLayout.LayoutParams(
                Dimens.scaledSizes[164], Dimens.scaledSizes[64]);
        downtxtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        downtxtParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mail139.addView(downtxt, downtxtParams);
        // What the button does on tap is decided by MailBoxLaunchListener, not by the label chosen
        // above.
        downtxt.setOnClickListener(new MailBoxLaunchListener(this));

        // 官方网站
        RelativeLayout website = new RelativeLayout(this);
        website.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
                ScreenDimens.dimen10, ScreenDimens.dimen10);
        website.setBackgroundColor(Color.WHITE);
        desctiptionLayoll.addView(website);

        TextView webTv = new TextView(this);
        webTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        webTv.setText("访问139邮箱网站");
        webTv.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
                ScreenDimens.dimen10, ScreenDimens.dimen10);
        website.addView(webTv);

        ImageView webarrow = new ImageView(this);
        webarrow.setBackgroundResource(R.drawable.arrow);

        RelativeLayout.LayoutParams webarrowParams = new RelativeLayout.LayoutParams(
                ScreenDimens.scaleToScreen(26), ScreenDimens.scaleToScreen(26));
        webarrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        webarrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        website.addView(webarrow, webarrowParams);

        // 添加圆角效果
        ScreenDimens.setRoundedBackground(website, Color.WHITE, 0.0f,
                0.0f, Dimens.cornerRadius, Dimens.cornerRadius, 0, 0);
        // The whole row, including the arrow, is the click target, not only the text.
        website.setOnClickListener(new MailBoxWebsiteClickListener(this));

        // WebTrends上报
        HashMap<String, String> params = new HashMap<String, String>();
        // The report runs every time onCreate runs, including when the activity is recreated, so
        // one visit can be counted more than once.
        params.put(WebtrendsTracker.paramSiN, bizCode);
        params.put(WebtrendsTracker.paramSiX, "20");
        WebtrendsTracker.trackButtonClick(params);
    }

    /**
     * 在线订购界面
     */
    final void showOrderDialog() {
        // Both button handlers receive this activity; the title and message are the string
        // resources loaded in onCreate.
        DialogUtil.showDialog(this, bizTitle, orderText, "确定", new MailBoxSubmitListener(this),
                "取消", new MailBoxCancelStatListener(this));
    }

    /**
     * An inner, non-static class, so it keeps the activity reachable through handler for as long
     * as a request still holds it.
     */
    class LoadCallback implements HttpService.DataListener {

        @Override
        public void loadDataError(int errcode, String retMsg) {
            // obtainMessage sets handler as the target, which sendToTarget needs in order to
            // deliver the message.
            Message msg = handler.obtainMessage();
            // The negative code marks failure and carries the error code in arg1 and the server
            // text in obj; success uses the positive 105 with no payload.
            msg.what = -105;
            msg.arg1 = errcode;
            msg.obj = retMsg;
            msg.sendToTarget();

        }

        @Override
        public void loadDataFinish() {
            // An empty message is enough here because the handler only needs to know that loading
            // finished.
            handler.sendEmptyMessage(105);
        }

    }

}
