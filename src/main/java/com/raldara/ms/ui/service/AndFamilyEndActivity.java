/*
 * Drives one screen of the family flow-sharing business, choosing its layout from the "status"
 * intent extra. Status 0 inflates an intro page with a WebView and an order prompt. Statuses 1 and
 * 3 inflate a main-card layout and query family data from the server. Status 2 shows placeholders
 * with no request. Clicks first store a code in the action field and then open a confirm dialog
 * whose listener is confirmListener, and handleAction switches on that code to start the matching
 * request. Results come back through listener fields built on this activity. The refresh methods
 * then read the shared AppState.familyDetail, so they need the views that applyStatusStyle has
 * already looked up.
 */
package com.raldara.ms.ui.service;

import android.util.TypedValue;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.DetailEntity;
import com.raldara.ms.ui.entity.OnlineServiceResult;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.request.CancelFamilyFusionService;
import com.raldara.ms.ui.request.DelFamilyRequest;
import com.raldara.ms.ui.request.ExitFamilyFusionService;
import com.raldara.ms.ui.request.FamilyFusionService;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.OpenFamilyFusionService;
import com.raldara.ms.ui.request.StatusService;
import com.raldara.ms.ui.request.SubFamilyFusionRequest;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.ExpandableHeaderLayout;

import java.util.Vector;

/**
 * JavaScript is turned on for the intro WebView in initWebView, so the lint warning is suppressed
 * for the whole class.
 */
@SuppressLint("SetJavaScriptEnabled")
public class AndFamilyEndActivity extends BjBaseActivity implements View.OnClickListener {
    private LinearLayout atvLayout = null;
    private LinearLayout infoLayout = null;
    private TextView advText = null;
    private TextView no188Tip = null;
    private LinearLayout pageContentLayout = null;
    private LinearLayout mcardLayout = null;
    private LinearLayout mcardLayoutView = null;
    private LinearLayout fkFlowLayout = null;
    private LinearLayout zkFlowLayout = null;
    private RelativeLayout mcardTitleLayout = null;
    private LinearLayout mcardAlayout = null;
    private LinearLayout viceAlayout = null;
    /**
     * The vice (secondary-card) views are looked up only by findViceViews, which runs for status 3
     * alone, so they stay null on the other screens.
     */
    private LinearLayout mcardMlayout = null, viceMlayout = null, mcardQuitLayout = null;
    private TextView titleText = null, mainNumText = null, zkFlowLabel = null,
            infoText = null, zkFlowNum = null, tipText = null, addViceText = null,
            quitText = null, viceZkFlowLabel = null, viceZkFlowNum = null, viceNyFlowLabel, viceNyFlowNum, viceMainText = null;
    private String bizCode = null;
    private DetailEntity detailEntity;
    /**
     * Each of the four values builds a different layout in onCreate. Any other value leaves the
     * page empty.
     */
    int status = 0;        //0:未订阅   1:已订阅   2:未生效   3:主卡已订购
    TextView nowQueryText = null;
    int isOrder188 = 0;            //是否订阅188包  0:未订阅   isorder==1订阅
    int isOrderFlow100 = 0;  //是否订阅100流量包
    String detailUrl;
    WebView webView;
    OnlineServiceResult packageInfo;
    /**
     * handleAction also handles the values 2 to 7, which onClick and other code put here before a
     * confirm dialog is shown.
     */
    int action = 0;            //0:生成订单   1包套餐订阅
    /**
     * Filled by refreshViceList from the queried detail and sent with the exit request in
     * handleAction case 4.
     */
    private String mainCardNumber = "";
    /**
     * Passed to the delete request in handleAction case 5.
     */
    String viceNumber = "";
    boolean checkedFlag = false;
    private boolean hasLoaded = false;
    /**
     * Rebuilt by refreshMainCard on each query result, so any reference kept from an earlier
     * result points at a detached header.
     */
    private ExpandableHeaderLayout viceHeader = null;
    View emptyView = null;
    /**
     * Chooses how refreshMainCard treats the vice count. 0 is a plain load, 1 follows a delete
     * (handleAction case 6) and 2 follows an add (the "flag" extra in onActivityResult).
     */
    private int resultFlag = 0;

    private TextView recommendTitle;
    LinearLayout recommendLayout;
    private LinearLayout titleBarLayout;
    private TextView recommendName;
    RelativeLayout recommendRelativeLayout;
    private TextView recommendContent;
    private ImageView recommendImage;
    private Button buyButton;

    /**
     * Limits refreshMainCard to one delayed re-query per add or delete. It is set to 1 once the
     * retry is scheduled and reset to 0 when the add-vice screen is opened.
     */
    int retryFlag = 0;

    private boolean pendingLogin = false;
    int pendingState = 0;


    /**
     * Together with addAfterSize this holds the vice counts of the previous and the latest query.
     * Both start at 0, so the first result compares against an empty list.
     */
    private int addBeforeSize = 0;
    private int addAfterSize = 0;

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("分享流量-和家庭", false);
        this.setRightVisibility(View.VISIBLE);
        // When there are no extras every field keeps its default, so status stays 0 and detailUrl
        // stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            status = bundle.getInt("status");
            FileLogger.info("status", "status==" + status);
            isOrder188 = bundle.getInt("isorder188");
            isOrderFlow100 = bundle.getInt("isorderFlow100");
            bizCode = bundle.getString("bizcode");
            detailUrl = bundle.getString("detailurl");
        }
        // The error dialog's button uses dismissListener. Which layout gets built depends on this
        // URL check, not on status.
        if (detailUrl == null || detailUrl.length() == 0) {
            DialogUtil.showDialog(AndFamilyEndActivity.this, "提示", getResources().getString(R.string.client_msg_common), "确定", dismissListener, "", null);
        } else {
            if (status == 0) {
                // For status 0 the intro layout is inflated and attached before bindIntroViews,
                // because initWebView looks the WebView up inside pageContentLayout.
                pageContentLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.andfamily_introlayout, null);
                ViewGroup.LayoutParams ll21 = new ViewGroup.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                pageContentLayout.setLayoutParams(ll21);
                this.addContentView(pageContentLayout);
                this.bindIntroViews();
            } else if (status == 1) {
                // For status 1, addMcardLayout needs pageContentLayout to exist already, so the
                // empty LinearLayout is created first. The query result goes to flowAction, which
                // is also used by every later loadFlowData.
                pageContentLayout = new LinearLayout(this);
                this.addMcardLayout();
                this.addContentView(pageContentLayout);
                this.applyStatusStyle(1);
                detailEntity = AppState.familyDetail;
                DialogUtil.showLoading(this, dismissListener, null);
                new FamilyFusionService(this, detailEntity, flowAction).query();

            } else if (status == 2) {
                pageContentLayout = new LinearLayout(this);
                this.addMcardLayout();
                this.addContentView(pageContentLayout);
                this.applyStatusStyle(1);
                // Status 2 makes no request. The main card number comes from the logged-in user,
                // and the flow values show " --" placeholders.
                this.titleText.setText("您的业务还未生效");
                mainNumText.setText("主卡:" + BjApplication.currentUser.misdn);
                zkFlowNum.setText(" --");

                // This header is built here by hand and not by refreshMainCard, because no query
                // runs to fill it.
                viceHeader = new ExpandableHeaderLayout(this);
                RelativeLayout.LayoutParams tmpParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                tmpParams.setMargins(0, ScreenDimens.dimen12Scaled, 0, ScreenDimens.dimen12Scaled);
                viceHeader.setLayoutParams(tmpParams);
                viceHeader.setTitle("副卡使用流量: --");

                TextView tmp = new TextView(AndFamilyEndActivity.this);
                tmp.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                tmp.setText("您还未添加副卡！");
                tmp.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
                tmp.setGravity(Gravity.CENTER);
                tmp.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
                viceHeader.addContentView(tmp);
                fkFlowLayout.addView(viceHeader);

                // tipText is styled and made visible only in the status 2 branch.
                tipText.setTextColor(getResources().getColor(R.color.setup_text_gray));
                tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
                tipText.setPadding(ScreenDimens.dimen10 * 2, 0, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled);
                tipText.setVisibility(View.VISIBLE);
            } else if (status == 3) {
                pageContentLayout = new LinearLayout(this);
                this.addMcardLayout();
                this.addContentView(pageContentLayout);
                // Passing 3 makes applyStatusStyle also find and style the vice views, which the
                // mcardAction result will fill.
                this.applyStatusStyle(3);
                detailEntity = AppState.familyDetail;
                DialogUtil.showLoading(this, dismissListener, null);
                new SubFamilyFusionRequest(this, detailEntity, mcardAction).send();
            }
        }
    }

    /**
     * An errcode of 10001 shows the server's own message. Otherwise errmsg must be non-null,
     * because it is searched for a host-resolution failure. For example, errcode 500 with "Unable
     * to resolve host ..." shows the no-network string, and any other text shows the generic
     * message. Every branch ends with dismissDialog.
     */
    void showErrorDialog(int errcode, String errmsg) {
        String errNet = getResources().getString(R.string.client_msg_nonet);
        String errCommon = getResources().getString(R.string.client_msg_common);
        if (errcode == 10001) {
            DialogUtil.showDialog(this, "提示", errmsg, "确定", null, "", null);
        } else {
            if (errmsg.indexOf("Unable to resolve host") != -1) {
                DialogUtil.showDialog(this, "提示", errNet, "确定", null, "", null);
            } else {
                DialogUtil.showDialog(this, "提示", errCommon, "确定", null, "", null);
            }
        }
        this.dismissDialog();
    }

    /**
     * The parameter shadows the action field. Only the value 3 changes the result, by switching to
     * the vice layout. findMcardViews runs first, so the main-card layout must already be attached
     * to the activity.
     */
    private void applyStatusStyle(int action) {

        this.findMcardViews();

        mcardLayoutView.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled);
        mcardTitleLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        titleText.setTextColor(ScreenDimens.colorBlueMid);
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoParams.rightMargin = ScreenDimens.dimen12Scaled;
        // infoText is laid out to the left of the view with id mcard_arrow, which must be a
        // sibling in the same RelativeLayout for the rule to apply.
        infoParams.addRule(RelativeLayout.LEFT_OF, R.id.mcard_arrow);
        infoText.setLayoutParams(infoParams);
        ScreenDimens.setCornerBackground(mcardTitleLayout, ScreenDimens.colorPinkLight, true, false);
        mcardMlayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        ScreenDimens.setRoundedBackground(mcardMlayout
                , ScreenDimens.colorPinkLight
                , ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius
                , 0.0F, 0.0F
                , ScreenDimens.colorGreyBorder
                , 1);
        LinearLayout.LayoutParams alayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        alayoutParams.setMargins(0, ScreenDimens.dimen12Scaled, 0, 0);
        mcardAlayout.setLayoutParams(alayoutParams);
        LinearLayout.LayoutParams fkParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        fkParams.setMargins(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        fkFlowLayout.setLayoutParams(fkParams);
        LinearLayout.LayoutParams zkParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        zkParams.setMargins(ScreenDimens.dimen10, 0, ScreenDimens.dimen10, ScreenDimens.dimen10);
        zkFlowLayout.setLayoutParams(zkParams);
        LinearLayout.LayoutParams addViceParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenDimens.toDp(45.0F));
        addViceParams.setMargins(ScreenDimens.dimen10, 0, ScreenDimens.dimen10, 0);
        addViceText.setLayoutParams(addViceParams);
        zkFlowLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        ScreenDimens.setRoundedBackground(zkFlowLayout
                , ScreenDimens.colorPinkLight
                , ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius
                , ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius
                , ScreenDimens.colorGreyBorder
                , 1);
        mainNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        mainNumText.setTextColor(ScreenDimens.colorBlueMid);
        zkFlowLabel.setTextColor(ScreenDimens.colorBlueMid);
        zkFlowNum.setTextColor(ScreenDimens.colorBlueMid);
        zkFlowLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        zkFlowNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        mcardQuitLayout.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled);
        mcardTitleLayout.setOnClickListener(this);
        addViceText.setOnClickListener(this);
        quitText.setOnClickListener(this);
        recommendLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        ScreenDimens.setViewSize(recommendImage, ScreenDimens.scaleToScreen(135), ScreenDimens.scaleToScreen(135));
        ScreenDimens.setViewSize(titleBarLayout, ScreenDimens.scaleToScreen(337), LayoutParams.WRAP_CONTENT);
        titleBarLayout.setPadding(ScreenDimens.scaleToScreen(12), ScreenDimens.scaleToScreen(12), ScreenDimens.scaleToScreen(12), ScreenDimens.scaleToScreen(12));
        recommendTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(36));
        ((ViewGroup) recommendName.getParent()).setPadding(0, ScreenDimens.dimen10, 0, 0);
        ScreenDimens.setViewSize((ViewGroup) recommendName.getParent(), LayoutParams.WRAP_CONTENT, ScreenDimens.scaleToScreen(62));
        recommendName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(36));
        recommendContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(36));
        ScreenDimens.setViewSize(buyButton, ScreenDimens.scaleToScreen(203), LayoutParams.WRAP_CONTENT);
        buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(36));
        buyButton.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        // The recommendation texts are cleared and the block stays hidden (from findMcardViews)
        // until showViceList finds detail data.
        recommendTitle.setText("");
        recommendContent.setText("");
        recommendName.setText("");
        // For status 3 the main-card area is hidden and the vice area gets the same top margin
        // through the shared alayoutParams object.
        if (action == 3) {
            this.findViceViews();
            titleText.setText("您主卡已订购该业务!");
            mcardAlayout.setVisibility(View.GONE);
            viceAlayout.setVisibility(View.VISIBLE);
            viceAlayout.setLayoutParams(alayoutParams);
            viceMlayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
            ScreenDimens.setRoundedBackground(viceMlayout
                    , ScreenDimens.colorPinkLight
                    , ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius
                    , 0.0F, 0.0F
                    , ScreenDimens.colorGreyBorder
                    , 1);
            viceMainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
            viceMainText.setTextColor(ScreenDimens.colorBlueMid);
            viceZkFlowLabel.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
            viceZkFlowNum.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
            viceNyFlowLabel.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
            viceNyFlowNum.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
            viceZkFlowLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
            viceZkFlowNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
            viceNyFlowLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
            viceNyFlowNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
            viceZkFlowNum.setTextColor(ScreenDimens.colorBlueMid);
            viceNyFlowNum.setTextColor(ScreenDimens.colorBlueMid);
            // The label changes because for status 3 the quittv click sets action 4 (exit) instead
            // of 2 (cancel).
            quitText.setText("退出套餐");
        }
    }

    /**
     * pageContentLayout must already be created, because the inflated layout is added into it.
     */
    private void addMcardLayout() {

        // The title set in onCreate is replaced whenever a main-card layout is used.
        this.setTitle("和家庭", false);
        mcardLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.andfamily_mcardlayout, null);
        ViewGroup.LayoutParams tmpParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mcardLayout.setLayoutParams(tmpParam);
        pageContentLayout.addView(mcardLayout);
    }

    /**
     * The WebView is looked up in pageContentLayout, so this only works on the intro layout (status
     * 0). The page load is posted to the handler as STATE_LOAD instead of being started here. The
     * loading dialog's listener is retryListener.
     */
    private void initWebView() {
        this.atvLayout = (LinearLayout) this.findViewById(R.id.atvlayout);
        this.advText = (TextView) this.findViewById(R.id.advtv);
        this.infoLayout = (LinearLayout) this.findViewById(R.id.infolayout);
        nowQueryText = (TextView) this.findViewById(R.id.nowquery);
        no188Tip = (TextView) this.findViewById(R.id.tkh4g);
        webView = (WebView) pageContentLayout.findViewById(R.id.webview);
        // The WebView is resumed before loading. resumeTimers acts on the timers of all WebViews
        // in the process, not just this one.
        webView.onResume();
        webView.resumeTimers();
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webView.setWebViewClient(this.webViewClient);
        this.setVisible(false);
        String url = "http://www.sina.com.cn";
        if (url == null || url.length() == 0) {
            finish();
        } else {
            // The load message is queued on the main thread's handler, so it runs after the
            // current setup returns, and the loading dialog shown next is already up by then.
            this.handler.obtainMessage(STATE_LOAD, null).sendToTarget();
            DialogUtil.showLoading(this, this.retryListener, null);
        }
    }

    /**
     * initWebView must run first, since it sets atvLayout, infoLayout, advText, no188Tip and
     * nowQueryText, which the styling below dereferences.
     */
    private void bindIntroViews() {

        this.initWebView();
        this.infoLayout.setPadding(ScreenDimens.dimen12Scaled / 2, ScreenDimens.dimen12Scaled / 2, ScreenDimens.dimen12Scaled / 2, ScreenDimens.dimen12Scaled / 2);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ll.setMargins(ScreenDimens.dimen12Scaled / 2, ScreenDimens.dimen12Scaled / 2, ScreenDimens.dimen12Scaled / 2, ScreenDimens.dimen12Scaled / 2);
        atvLayout.setLayoutParams(ll);
        ScreenDimens.setRoundedBackground(atvLayout
                , -1
                , ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius
                , ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius
                , ScreenDimens.colorGreyBorder
                , 1);
        advText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        String advStr = "";
        // The no-package text and the tkh4g link appear only when both package flags are 0. The
        // link opens AndFamilyOnlineActivity, as handleAction case 1 does.
        if (isOrder188 == 0 && isOrderFlow100 == 0) {
            advText.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, 0);
            advStr = getResources().getString(R.string.client_msg_hejt_no188_text);
            no188Tip.setVisibility(View.VISIBLE);
            no188Tip.setPadding(0, 0, 0, ScreenDimens.dimen12Scaled / 2);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenDimens.toDp(110.0F), ScreenDimens.toDp(30.0F));
            lp.setMargins(0, 0, ScreenDimens.dimen10, ScreenDimens.dimen12Scaled);
            lp.gravity = Gravity.RIGHT;
            no188Tip.setLayoutParams(lp);
            no188Tip.setOnClickListener(this);
        } else {
            advText.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled);
            advStr = getResources().getString(R.string.client_msg_hejt_yes188_text);
        }
        advText.setText(advStr);
        // nowQueryText is the only click target set up on the intro page besides no188Tip.
        nowQueryText.setOnClickListener(this);
    }

    /**
     * Every lookup goes through the activity, so each field is null if the main-card layout is not
     * attached yet. The recommendation block is hidden here so it shows only once showViceList
     * finds detail data.
     */
    private void findMcardViews() {

        mcardLayoutView = (LinearLayout) this.findViewById(R.id.mcard_layout);
        mcardTitleLayout = (RelativeLayout) this.findViewById(R.id.mcard_titlelayout);
        titleText = (TextView) this.findViewById(R.id.mcard_titletv);
        infoText = (TextView) this.findViewById(R.id.mcard_infotv);
        mcardAlayout = (LinearLayout) this.findViewById(R.id.mcard_alayout);
        viceAlayout = (LinearLayout) this.findViewById(R.id.vic_alayout);
        mcardMlayout = (LinearLayout) this.findViewById(R.id.mcard_mlayout);
        mainNumText = (TextView) this.findViewById(R.id.mcard_maintv);
        zkFlowLabel = (TextView) this.findViewById(R.id.mcard_zksylltv);
        zkFlowNum = (TextView) this.findViewById(R.id.mcard_zksyllnum);
        fkFlowLayout = (LinearLayout) this.findViewById(R.id.mcard_fksylllayout);
        zkFlowLayout = (LinearLayout) this.findViewById(R.id.mcard_zksylllayout);
        tipText = (TextView) this.findViewById(R.id.mcard_tishitv);
        mcardQuitLayout = (LinearLayout) this.findViewById(R.id.mcard_quit);
        addViceText = (TextView) this.findViewById(R.id.addvicetv);
        quitText = (TextView) this.findViewById(R.id.quittv);

        this.recommendLayout = (LinearLayout) this.findViewById(R.id.rl_andfamily_pacakage_recommend);
        this.recommendLayout.setVisibility(View.GONE);
        this.recommendImage = (ImageView) this.findViewById(R.id.iv_andfamily_pacakage_recommend);
        this.titleBarLayout = (LinearLayout) this.findViewById(R.id.ll_title);
        this.recommendTitle = (TextView) this.findViewById(R.id.tv_title);
        this.recommendName = (TextView) this.findViewById(R.id.tv_name);
        this.recommendContent = (TextView) this.findViewById(R.id.tv_subtitle);
        this.buyButton = (Button) this.findViewById(R.id.bt_order);
    }

    /**
     * These ids are looked up only when status is 3, through applyStatusStyle(3), and
     * refreshViceList depends on them.
     */
    private void findViceViews() {
        this.viceMlayout = (LinearLayout) this.findViewById(R.id.vic_mlayout);
        this.viceMainText = (TextView) this.findViewById(R.id.vic_maintv);
        this.viceZkFlowLabel = (TextView) this.findViewById(R.id.vic_zksylltv);
        this.viceZkFlowNum = (TextView) this.findViewById(R.id.vic_zksyllnum);
        this.viceNyFlowLabel = (TextView) this.findViewById(R.id.vic_nysylltv);
        this.viceNyFlowNum = (TextView) this.findViewById(R.id.vic_nysyllnum);
    }

    /**
     * Reads AppState.familyDetail, which must be non-null. A new vice header is built on every call
     * and replaces the one in fkFlowLayout. resultFlag is 0 on first load, 1 after a delete and 2 after
     * an add. For 1 and 2, a second query is made only once per add attempt, because retryFlag is
     * reset only when the add-vice screen is opened.
     */
    final void refreshMainCard() {
        //刷新主卡
        mainNumText.setText("主卡:" + AppState.familyDetail.title);
        // The summary is shown after a leading space, matching the " --" placeholder format.
        zkFlowNum.setText(" " + AppState.familyDetail.summary);
        //刷新副卡列表
        viceHeader = new ExpandableHeaderLayout(this);
        RelativeLayout.LayoutParams tmpParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tmpParams.setMargins(0, ScreenDimens.dimen12Scaled, 0, ScreenDimens.dimen12Scaled);
        viceHeader.setLayoutParams(tmpParams);
        viceHeader.setTitle("副卡使用流量: " + AppState.familyDetail.subtitle);
        // The count shown last, against the list just queried.
        addBeforeSize = addAfterSize;
        addAfterSize = AppState.familyDetail.items.size();
        FileLogger.info("AndFamilyEndActivity", "添加删除前  " + "副卡size==" + addBeforeSize + "  " + "添加删除后  size==" + addAfterSize);

        // A plain load shows whatever list came back, including the empty placeholder when the
        // size is 0.
        if (resultFlag == 0) {
            showViceList(addAfterSize);
        } else if (resultFlag == 1) {
            // After a delete the count must drop. For example, before 3 and after 2 gives 1, so
            // the list is shown. Before 3 and after 3 means the server has not caught up yet, so
            // one re-query is scheduled. Until that re-query shows the list, the new header stays
            // empty.
            if (addBeforeSize - addAfterSize > 0) {
                showViceList(addAfterSize);
            } else {
                if (retryFlag != 1) {
                    // The second query is posted on refreshHandler five seconds later, so the
                    // calling thread is not blocked.
                    refreshHandler.postDelayed(new Runnable() {
                        public void run() {
                            loadFlowData();
                        }
                    }, 5000);
                    retryFlag = 1;
                }
            }

        } else if (resultFlag == 2) {
            // After an add the count must rise. For example, before 2 and after 3 shows the list,
            // while 2 and 2 schedules the single delayed re-query. Here retryFlag is set before
            // posting, unlike the delete branch, with the same effect.
            if (addAfterSize - addBeforeSize > 0) {
                showViceList(addAfterSize);
            } else {
                if (retryFlag != 1) {
                    retryFlag = 1;
                    refreshHandler.postDelayed(new Runnable() {
                        public void run() {
                            loadFlowData();
                        }
                    }, 5000);
                }
            }

        }
        // Clearing first keeps repeated queries from stacking several vice headers.
        fkFlowLayout.removeAllViews();
        fkFlowLayout.addView(viceHeader);

    }

    /**
     * This fills the status 3 vice views and stores the main card number, so it needs
     * findViceViews to have run. It also sets the number that the exit request in handleAction
     * case 4 sends.
     */
    final void refreshViceList() {
        viceMainText.setText("我的主卡:" + AppState.familyDetail.title);
        viceZkFlowNum.setText(AppState.familyDetail.summary);
        viceNyFlowNum.setText(AppState.familyDetail.subtitle);
        mainCardNumber = AppState.familyDetail.title;
    }

    /**
     * Each package in packageInfo.items becomes one tappable row that opens its detail through
     * OnlineItemDetailClickListener. The header goes into infoLayout, which exists only on the
     * intro layout, and packageInfo must be set before this is called.
     */
    final void showPackageOptions() {
        ExpandableHeaderLayout tmp = new ExpandableHeaderLayout(this);
        LinearLayout.LayoutParams tmpParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tmpParams.setMargins(ScreenDimens.dimen12Scaled / 2, ScreenDimens.dimen12Scaled / 2, ScreenDimens.dimen12Scaled / 2, 0);
        tmp.setLayoutParams(tmpParams);
        tmp.setTitle("建议您先开通以下一种套餐再订购和家庭业务");
        // The items collection is cast to a Vector of OnlineItem, so it must hold only that type
        // or the loop throws ClassCastException.
        for (OnlineServiceResult.OnlineItem oi : (Vector<OnlineServiceResult.OnlineItem>) packageInfo.items) {
            TextView tv = new TextView(this);
            tv.setText(oi.name);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
            ImageView arrow = new ImageView(this);
            arrow.setBackgroundResource(R.drawable.setup_arrow);
            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(ScreenDimens.dimen26 * 2 / 3, ScreenDimens.dimen26);
            arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrow.setLayoutParams(arrowParams);
            RelativeLayout line = new RelativeLayout(this);
            line.addView(tv);
            line.addView(arrow);
            line.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen26, ScreenDimens.dimen10, ScreenDimens.dimen26);
            line.setTag(oi);
            line.setOnClickListener(new OnlineItemDetailClickListener(this, oi));
            tmp.addContentView(line);
        }

        FileLogger.debug("andfamily", "dddd isadd=" + isAdded);
        // isAdded keeps the header from being added twice. Later calls still build the rows, but
        // the result is not attached.
        if (isAdded == false)
            infoLayout.addView(tmp);
        isAdded = true;
    }

    /**
     * Cases 0, 2, 4 and 5 show a loading dialog before their request, and each request reports to
     * its own listener field. Cases 3 and 7 finish the activity and then call dismissDialog. Case
     * 6 marks the reload as following a delete, so refreshMainCard expects the vice count to drop.
     */
    final void handleAction() {
        switch (action) {
            case 0://开通
                DialogUtil.showLoading(AndFamilyEndActivity.this, null, null);
                new OpenFamilyFusionService(AndFamilyEndActivity.this, addAction).load();
                break;
            case 1: {
                // This is the same screen and extra as the tkh4g click, reached here from the
                // confirm dialog's "open basic package" button.
                Intent intent = new Intent();
                intent.putExtra("pkgType", 1);
                intent.setClass(this, AndFamilyOnlineActivity.class);
                startActivity(intent);
            }
            break;
            case 2://退订
                DialogUtil.showLoading(AndFamilyEndActivity.this, null, null);
                new CancelFamilyFusionService(AndFamilyEndActivity.this, orderAction).cancel();
                break;
            case 3:
                finish();
                dismissDialog();
                break;
            case 4://退出
                DialogUtil.showLoading(AndFamilyEndActivity.this, null, null);
                // mainCardNumber is empty unless refreshViceList has run on a status 3 result.
                new ExitFamilyFusionService(AndFamilyEndActivity.this, quitAction).requestExitFamilyFusion(mainCardNumber);
                break;
            case 5://删除
                DialogUtil.showLoading(AndFamilyEndActivity.this, null, null);
                new DelFamilyRequest(AndFamilyEndActivity.this, queryAction).requestDelete(viceNumber);
                break;
            case 6:
                this.resultFlag = 1;
                loadFlowData();
                break;
            case 7:
                finish();
                dismissDialog();
                break;

            default:
                break;
        }
    }

    /**
     * dialogHelper is created once and reused. Each call sends requestStatus(1) with
     * statusCallback as the listener.
     */
    final void dismissDialog() {
        if (this.dialogHelper == null) {
            this.dialogHelper = new StatusService(AndFamilyEndActivity.this, this.statusCallback);
        }
        this.dialogHelper.requestStatus(1);
    }

    /**
     * Only a zero count is treated specially. Any other value makes the loop walk all of
     * AppState.familyDetail.items, whatever number was passed. viceHeader must be the header built
     * by the current refreshMainCard.
     */
    public void showViceList(int tempResult) {
        if (tempResult == 0) {
            TextView tv = new TextView(this);
            tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            tv.setText("您还未添加副卡！");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
            viceHeader.addContentView(tv);
        } else {
            // Each row shows the link label and, as the used main-card flow, its href. The delete
            // listener gets the row and its separator so both can be removed together.
            for (DetailEntity.Link link : (Vector<DetailEntity.Link>) AppState.familyDetail.items) {
                TextView t1 = new TextView(this);
                t1.setText(link.label);
                t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
                TextView t2 = new TextView(this);
                t2.setText("已使用主卡流量: " + link.href);
                t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
                // This top padding is 2 raw pixels, not a scaled dimension like the rest.
                t2.setPadding(0, 2, 0, 0);
                TextView del = new TextView(this);
                del.setBackgroundResource(R.drawable.busi_auxi_num_del_button);
                del.setText("删除");
                del.setTextColor(ScreenDimens.colorBlueMid);
                del.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams tmpParams = new RelativeLayout.LayoutParams(ScreenDimens.toDp(82.0F), ScreenDimens.toDp(32.0F));
                tmpParams.addRule(RelativeLayout.CENTER_VERTICAL);
                tmpParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                del.setLayoutParams(tmpParams);
                LinearLayout t3 = new LinearLayout(this);
                t3.setOrientation(LinearLayout.VERTICAL);
                t3.addView(t1);
                t3.addView(t2);
                RelativeLayout line = new RelativeLayout(this);
                line.addView(t3);
                line.addView(del);
                line.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
                line.setTag(link);

                View split = new View(this);
                split.setBackgroundColor(ScreenDimens.colorGreyBorder);
                split.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));

                // The separator is appended before each row, so the first row also has a line
                // above it.
                viceHeader.appendContent(split);
                viceHeader.appendContent(line);
                del.setOnClickListener(new DeleteDeviceClickListener(AndFamilyEndActivity.this, link, line, split));
            }
        }

        // The recommendation block depends only on the detail entry, separately from the vice
        // count, and is hidden when that entry is null.
        if (AppState.familyDetail.detail != null) {
            this.recommendLayout.setVisibility(View.VISIBLE);
            this.recommendTitle.setText(AppState.familyDetail.detail.title);
            this.recommendContent.setText(AppState.familyDetail.detail.subtitle);
            this.recommendName.setText(AppState.familyDetail.detail.summary);
            this.buyButton.setOnClickListener(new FamilyBizClickListener(AndFamilyEndActivity.this));
        } else {
            this.recommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Despite its name it returns nothing. It posts STATE_STATUSBAR_OT, and the handler does the
     * work on the main thread.
     */
    public void getStatusBarHeight() {
        this.handler.obtainMessage(STATE_STATUSBAR_OT, null).sendToTarget();
    }

    /**
     * 加载流量数据<br>
     */
    public void loadFlowData() {
        // This reuses the detailEntity taken from AppState in onCreate. The result goes to
        // flowAction, the same path as the first load.
        new FamilyFusionService(AndFamilyEndActivity.this, detailEntity, flowAction).query();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is shared by the login screen and the add-vice screen. Only resultCode 1
        // reloads, and then data must carry extras holding "flag".
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == 1) {
            // The local variable shadows the field and is copied into it before the reload, so
            // refreshMainCard sees 2 after an add.
            int resultFlag = data.getExtras().getInt("flag");
            FileLogger.info("flag", "添加成功后传过来的flag==" + resultFlag);
            this.resultFlag = resultFlag;
            loadFlowData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tkh4g:
                Intent intent = new Intent();
                intent.putExtra("pkgType", 1);
                intent.setClass(this, AndFamilyOnlineActivity.class);
                startActivity(intent);
                break;
            case R.id.nowquery:
                // Whether this opens login is decided by the link's current text, so the check
                // must match the text set elsewhere.
                if (nowQueryText.getText().toString().equals("立即登陆")) {
                    Intent login = new Intent(this, LoginDialogActivity.class);
                    login.putExtra("model", 0);
                    login.putExtra("cometype", 0);
                    login.putExtra("tag", "AndFamilyEndActivity");
                    this.startActivityForResult(login, 1);
                } else if (isOrder188 == 1 || isOrderFlow100 == 1) {
                    action = 0;
                    DialogUtil.showDialog(AndFamilyEndActivity.this, "提示", getResources().getString(R.string.client_msg_yewu_dinggou_text), "确定", confirmListener, "取消", null);
                } else if (isOrder188 == 0 && isOrderFlow100 == 0) {
                    action = 1;
                    DialogUtil.showDialog(AndFamilyEndActivity.this, "提示", getResources().getString(R.string.client_msg_hejt_no_text), "开基础套餐", confirmListener, "取消", null);
                }
                break;
            case R.id.mcard_titlelayout:
                Intent intentbj = new Intent();
                intentbj.putExtra("detailurl", detailUrl);
                intentbj.setClass(this, AndFamilyIntroActivity.class);
                startActivity(intentbj);
                break;
            // For status 1, opening the add-vice screen resets retryFlag so the following result
            // can schedule one re-query. Status 2 only explains that vice cards cannot be added
            // yet.
            case R.id.addvicetv:
                if (status == 1) {
                    this.retryFlag = 0;
                    Intent intent2 = new Intent(this, AndFamilyAddVActivity.class);
                    this.startActivityForResult(intent2, 1);
                } else if (status == 2) {
                    DialogUtil.showDialog(AndFamilyEndActivity.this, "提示", getResources().getString(R.string.client_msg_hejt_noaddv_text), "确定", null, "", null);
                }
                break;
            // Both branches show the same confirmation text, but status 3 quits as a vice card
            // (action 4) while statuses 1 and 2 cancel the business (action 2).
            case R.id.quittv:
                if (status == 1 || status == 2) {
                    action = 2;
                    DialogUtil.showDialog(AndFamilyEndActivity.this, "提示", getResources().getString(R.string.client_msg_yewu_tuiding_text), "确定", confirmListener, "取消", null);
                } else if (status == 3) {
                    action = 4;
                    DialogUtil.showDialog(AndFamilyEndActivity.this, "提示", getResources().getString(R.string.client_msg_yewu_tuiding_text), "确定", confirmListener, "取消", null);
                }
                break;
        }
    }

    /**
     * As a field initializer this is built when the activity object is constructed, before
     * onCreate, so initWebView can attach it.
     */
    WebViewClient webViewClient = new FamilyWebViewClient(this);

    /**
     * Message codes for handler. STATE_LOAD is posted by initWebView and STATE_STATUSBAR_OT by
     * getStatusBarHeight.
     */
    private static final int STATE_STATUSBAR_OT = 0;
    private static final int STATE_LOAD = 1;
    private final Handler handler = new FamilyUrlHandler(this);

    /**
     * Given to the loading dialog that initWebView shows while the page loads.
     */
    private final View.OnClickListener retryListener = new CloseFamilyClickListener(this);

    /**
     * Receives the open-business result from handleAction case 0.
     */
    private final HttpService.DataListener addAction = new FamilyAddCallback(this);

    /**
     * Receives the cancel result from handleAction case 2.
     */
    private final HttpService.DataListener orderAction = new FamilyOrderCallback(this);

    /**
     * Receives the exit result from handleAction case 4.
     */
    private final HttpService.DataListener quitAction = new FamilyQuitCallback(this);

    /**
     * Shared by the status 1 query in onCreate and every loadFlowData call, including the delayed
     * re-queries from refreshMainCard.
     */
    private final HttpService.DataListener flowAction = new FamilyFlowCallback(this);

    /**
     * Receives the vice-card delete result from handleAction case 5.
     */
    private final HttpService.DataListener queryAction = new FamilyQueryCallback(this);

    /**
     * Receives the status 3 query sent from onCreate.
     */
    private final HttpService.DataListener mcardAction = new FamilyMcardCallback(this);

    final HttpService.DataListener refreshAction = new AndFamilyEndLoadListener(this);

    /**
     * Runs the five-second delayed re-queries that refreshMainCard posts.
     */
    final Handler refreshHandler = new AndFamilyEndHandler(this);

    /**
     * Set by showPackageOptions after the first attach, so its header is added to infoLayout only
     * once.
     */
    boolean isAdded = false;
    /**
     * Used by the onCreate error dialog and by the loading dialogs shown for statuses 1 and 3.
     */
    private View.OnClickListener dismissListener = new ExitFinishClickListener(this);
    /**
     * Attached to every confirmation dialog that onClick shows after setting action.
     */
    final View.OnClickListener confirmListener = new FamilyEndConfirmClickListener(this);
    /**
     * Created lazily by dismissDialog and then reused for later calls.
     */
    private StatusService dialogHelper = null;

    int flagCount = 0;
    private int retryCount = 0;
    /**
     * The listener that dismissDialog passes to StatusService.
     */
    HttpService.DataListener statusCallback = new FamilyStatusCallback(this);
}
