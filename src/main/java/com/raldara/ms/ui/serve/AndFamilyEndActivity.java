/*
 * Shows one screen of a family data-sharing service, built from the integer "status" in the
 * launching intent. Status 0 builds an intro layout with a WebView, an advert text and package
 * suggestions. Statuses 1 and 3 build the main-card layout and send a main-card or vice-card info
 * request. Status 2 fills that layout with fixed placeholders and sends no request. Taps set
 * actionType and open a confirm dialog wired to confirmListener, and handleAction switches on
 * actionType to send the order, cancel, quit or delete request or to change the vice-card list.
 * The helper listeners, handlers and callbacks in the fields are each built with a reference to
 * this activity, which is why several methods and fields are package-private.
 */
package com.raldara.ms.ui.serve;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjBaseActivity;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.data.AndFamilyInfo;
import com.raldara.ms.ui.entity.PackageList;
import com.raldara.ms.ui.request.AndFamilyCancelRequest;
import com.raldara.ms.ui.request.AndFamilyOrderRequest;
import com.raldara.ms.ui.request.AndFamilyQuitRequest;
import com.raldara.ms.ui.request.BaseRequest;
import com.raldara.ms.ui.request.MainCardInfoRequest;
import com.raldara.ms.ui.request.ViceCardDeleteRequest;
import com.raldara.ms.ui.request.ViceCardInfoRequest;
import com.raldara.ms.ui.view.AlertDialogs;
import com.raldara.ms.ui.view.GroupView;

import java.util.Vector;

/**
 * Activity that is its own click listener for the title row, add-vice, quit, nowquery and tkh4g
 * views registered in applyLayoutMode and setupIntroLayout.
 */
public class AndFamilyEndActivity extends BjBaseActivity

implements View.OnClickListener {

    private LinearLayout rootLayout3 = null;

    private LinearLayout mcardView = null;

    private TextView quitButton;

    /**
     * onClick sets this to 0, 1, 2 or 4 just before opening a dialog whose confirm button uses
     * confirmListener, and handleAction reads it afterwards, so it holds the pending choice
     * between the tap and the confirm.
     */
    int actionType = 0; // 0 订购 1 开基础套餐 2 退订 3 退出 4 退出套餐 5 删除副卡 6 移除副卡项 7 退出



    private TextView addViceButton;

    private AndFamilyInfo bizInfo;

    private TextView viceMainText;

    private TextView viceDataText;

    private TextView viceDataNum;

    private TextView viceNextMonthText;

    private TextView viceNextMonthNum;

    private TextView tipText;

    /**
     * Read from the "status" extra in onCreate. It picks which layout is built (0 to 3), and it
     * also decides what the add-vice and quit buttons do in onClick.
     */
    private int status;

    /**
     * Both come from intent extras. Only the pair (0, 0) counts as "neither ordered" in
     * setupIntroLayout and onClick; any other pair takes the "ordered" branch or, in onClick,
     * neither branch.
     */
    int isOrder188, isOrderFlow100;

    /**
     * mainCardNumber stays "" until updateMyCardInfo copies the main number into it. It is the
     * argument of the quit request in handleAction case 4, so a quit confirmed before that copy
     * sends "".
     */
    private String bizCode, mainCardNumber = "";

    /**
     * pendingNumber is what ViceCardDeleteRequest sends in case 5. detailUrl comes from the
     * intent, must be non-empty for any layout to be built, and is forwarded to
     * AndFamilyIntroActivity.
     */
    String pendingNumber = "", detailUrl;

    private LinearLayout infoLayout,atvLayout;

    private TextView advText, tkh4gText;

    WebView webView;

    TextView nowQueryText;

    /**
     * Iterated by showPackageOptions with no null check, so it has to be assigned before that
     * method runs.
     */
    PackageList packageInfo;



    private LinearLayout mcardLayout, mcardQuitLayout,mcardAlayout,viceAlayout,viceMlayout,mcardMlayout,mcardFksyllLayout,mcardZksyllLayout;

    private RelativeLayout mcardTitleLayout;



    private TextView mcardTitleText, mcardInfoText, mcardMainText,mcardZksyllText,mcardZksyllNum;



    boolean pageLoaded = false;

    private boolean initialized = false;

    int loadState = 0;

    /**
     * Set to the vice-card count by populateMainCard and decremented by handleAction case 6. When
     * it reaches zero, the "no vice card" placeholder is added back.
     */
    private int viceCount = 0;

    /**
     * Created in populateMainCard or in the status 2 branch of onCreate. handleAction case 6 adds
     * the placeholder to it, so it must exist by then.
     */
    private GroupView viceContainer = null;

    /**
     * viceItemView and viceItemLayout are the separator and row that handleAction case 6 hides.
     * They are package-private and are not set by this class's own methods, so they must be filled
     * before that case runs.
     */
    View viceItemView = null;

    RelativeLayout viceItemLayout;



    /**
     * Each helper below is built during field initialisation with this activity, before onCreate
     * runs. They are the listeners and callbacks passed to dialogs, requests and the WebView.
     */
    WebViewClient webViewClient = new AndFamilyEndWebViewClient(this);

    private final Handler uiHandler = new AndFamilyEndUiHandler(this);

    private final View.OnClickListener loadingCancelListener = new AndFamilyEndLoadingCancelListener(this);

    private final BaseRequest.Callback queryCallback = new AndFamilyEndQueryCallback(this);

    private final BaseRequest.Callback orderCallback = new AndFamilyEndOrderCallback(this);

    private final BaseRequest.Callback quitCallback = new AndFamilyEndQuitCallback(this);

    private final BaseRequest.Callback mcardCallback = new AndFamilyEndMainCardCallback(this);

    private final BaseRequest.Callback deleteCallback = new AndFamilyEndDeleteCallback(this);

    private final BaseRequest.Callback viceCallback = new AndFamilyEndViceCallback(this);

    final BaseRequest.Callback resultCallback = new AndFamilyEndResultCallback(this);

    final Handler messageHandler = new AndFamilyEndMessageHandler(this);



    /**
     * Guards the addView in showPackageOptions, so the suggestion list is attached to infoLayout
     * once even if that method runs again.
     */
    boolean listAdded=false;

    private View.OnClickListener errorOkListener = new AndFamilyEndErrorOkListener(this);

    final View.OnClickListener confirmListener = new AndFamilyEndConfirmListener(this);



    /**
     * Styles the main-card layout that addMcardLayout inflated. Mode 3 switches to the vice-card
     * block, and any other value, in practice 1, keeps the main-card block. It must run after
     * addContent(rootLayout3), because the lookups use the activity's findViewById.
     */
    private void applyLayoutMode(int mode) {



        findMcardViews();

        mcardLayout.setPadding(Dimens.spacing, Dimens.spacing, Dimens.spacing, Dimens.spacing);

        mcardTitleLayout.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);

        mcardTitleText.setTextSize(0, Dimens.textSize);

        mcardTitleText.setTextColor(Dimens.textColor);

        mcardInfoText.setTextSize(0, Dimens.textSize);

        // Keeps the info text to the left of the mcard_arrow view with a right margin of one
        // spacing unit, so the text and arrow do not overlap.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        lp1.rightMargin = Dimens.spacing;

        lp1.addRule(RelativeLayout.LEFT_OF, R.id.mcard_arrow);

        mcardInfoText.setLayoutParams(lp1);

        Dimens.setItemBackground(mcardTitleLayout, Dimens.backgroundColor, true, false);



        mcardMlayout.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);

        // Two of the four radii are 0 here, while mcardZksyllLayout below gets cornerRadius for
        // all four, so the two boxes differ in corner shape.
        Dimens.setRoundBackground(mcardMlayout, Dimens.backgroundColor, Dimens.cornerRadius, Dimens.cornerRadius, 0, 0, Dimens.lineColor, 1);





        // This same params object is reused for viceAlayout in mode 3, so both blocks get the same
        // top margin of one spacing unit.
        LinearLayout.LayoutParams layPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layPara.setMargins(0, Dimens.spacing, 0, 0);

        mcardAlayout.setLayoutParams(layPara);



        LinearLayout.LayoutParams layParaFk = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layParaFk.setMargins(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);

        mcardFksyllLayout.setLayoutParams(layParaFk);



        LinearLayout.LayoutParams layParaZk = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layParaZk.setMargins(Dimens.padding, 0, Dimens.padding, Dimens.padding);

        mcardZksyllLayout.setLayoutParams(layParaZk);



        // The add-vice button has a fixed 45 dp height with side margins matching the padding
        // unit.
        LinearLayout.LayoutParams layParaTj = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Dimens.dip2px(45));

        layParaTj.setMargins(Dimens.padding, 0, Dimens.padding, 0);

        addViceButton.setLayoutParams(layParaTj);



        mcardZksyllLayout.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);

        Dimens.setRoundBackground(mcardZksyllLayout, Dimens.backgroundColor, Dimens.cornerRadius, Dimens.cornerRadius, Dimens.cornerRadius, Dimens.cornerRadius, Dimens.lineColor, 1);



        mcardMainText.setTextSize(0, Dimens.textSize);

        mcardMainText.setTextColor(Dimens.textColor);



        mcardZksyllText.setTextColor(Dimens.textColor);

        mcardZksyllNum.setTextColor(Dimens.textColor);

        mcardZksyllText.setTextSize(0, Dimens.textSize);

        mcardZksyllNum.setTextSize(0, Dimens.textSize);



        mcardQuitLayout.setPadding(Dimens.spacing, Dimens.spacing, Dimens.spacing, Dimens.spacing);



        // Click registration happens for both modes, and onClick then branches on status rather
        // than on mode.
        mcardTitleLayout.setOnClickListener(this);

        addViceButton.setOnClickListener(this);

        quitButton.setOnClickListener(this);



        // In mode 3 the vice block replaces mcardAlayout, and the quit button gets a different
        // label. Callers in onCreate pass only 1 or 3.
        if (mode == 3) {

            // Vice views are looked up only in this branch, so updateMyCardInfo needs
            // applyLayoutMode(3) to have run first.
            findViceViews();

            mcardTitleText.setText("您主卡已订购该业务!");

            mcardAlayout.setVisibility(View.GONE);

            viceAlayout.setVisibility(View.VISIBLE);

            viceAlayout.setLayoutParams(layPara);

            viceMlayout.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);



            Dimens.setRoundBackground(viceMlayout, Dimens.backgroundColor, Dimens.cornerRadius, Dimens.cornerRadius, 0, 0, Dimens.lineColor, 1);

            viceMainText.setTextSize(0, Dimens.textSize);

            viceMainText.setTextColor(Dimens.textColor);

            viceDataText.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);

            viceDataNum.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);

            viceNextMonthText.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);

            viceNextMonthNum.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);



            viceDataText.setTextSize(0, Dimens.textSize);

            viceDataNum.setTextSize(0, Dimens.textSize);

            viceNextMonthText.setTextSize(0, Dimens.textSize);

            viceNextMonthNum.setTextSize(0, Dimens.textSize);

            viceDataNum.setTextColor(Dimens.textColor);

            viceNextMonthNum.setTextColor(Dimens.textColor);



            quitButton.setText("退出套餐");

        }



    }



    /**
     * Chooses one of three messages, checked in order. Code 10001 shows the server's errMsg as it
     * is. Otherwise, an errMsg containing "Unable to resolve host" shows the no-network string.
     * Anything else shows the common string. For example, errCode 500 with "Unable to resolve host
     * x" gives the no-network text. errMsg must be non-null whenever errCode is not 10001, because
     * indexOf is called on it.
     */
    private void showErrorDialog(int errCode, String errMsg) {

        String noNetErrMsg = getResources().getString(R.string.client_msg_nonet);

        String commonErrMsg = getResources().getString(R.string.client_msg_common);



        if (errCode == 10001) {

            AlertDialogs.show(AndFamilyEndActivity.this,

                    "提示",

                    errMsg,

                    "确定",

                    null,

                    "",

                    null);

            return;

        } else if (errMsg.indexOf("Unable to resolve host") != -1) {

            AlertDialogs.show(AndFamilyEndActivity.this,

                    "提示",

                    noNetErrMsg,

                    "确定",

                    null,

                    "",

                    null);

            return;

        } else {

            AlertDialogs.show(AndFamilyEndActivity.this,

                    "提示",

                    commonErrMsg,

                    "确定",

                    null,

                    "",

                    null);

        }

    }



    /**
     * Inflates the main-card layout with a null parent, which is why the fill-parent params are
     * set by hand before adding it. rootLayout3 must already be assigned, as onCreate does just
     * before calling.
     */
    private void addMcardLayout() {

        super.updateTitle("和家庭", false);

        mcardView = (LinearLayout) getLayoutInflater().inflate(R.layout.andfamily_mcardlayout, null);

        ViewGroup.LayoutParams layParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,

                ViewGroup.LayoutParams.FILL_PARENT);

        mcardView.setLayoutParams(layParams);

        rootLayout3.addView(mcardView);

    }



    /**
     * Finds the intro views, then sets up the WebView inside rootLayout3. It then hides the
     * activity window, posts message 1 to uiHandler and shows a loading dialog whose cancel goes
     * to loadingCancelListener. Only a null or empty url finishes the activity instead.
     */
    private void initWebView() {

        atvLayout = (LinearLayout) findViewById(R.id.atvlayout);

        advText = (TextView) findViewById(R.id.advtv);

        infoLayout = (LinearLayout) findViewById(R.id.infolayout);

        nowQueryText = (TextView) findViewById(R.id.nowquery);

        tkh4gText = (TextView) findViewById(R.id.tkh4g);



        webView = (WebView) rootLayout3.findViewById(R.id.webview);

        // resumeTimers is process-wide for WebView in Android, so it also resumes timers paused by
        // other WebViews.
        webView.onResume();

        webView.resumeTimers();



        WebSettings webSettings = webView.getSettings();

        webSettings.setUseWideViewPort(false);

        webSettings.setLoadWithOverviewMode(false);

        // JavaScript is enabled and zoom and wide viewport are disabled before the client is
        // attached, so these settings hold for whatever the client later loads.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(false);

        webView.setWebViewClient(webViewClient);



        // Activity.setVisible(false) hides the window. Whatever makes it visible again lies
        // outside this method.
        setVisible(false);



        String url = "http://www.sina.com.cn";



        if ((url == null) || (url.length() == 0)) {

            finish();

        } else {

            uiHandler.obtainMessage(1, null)

                    .sendToTarget();

            AlertDialogs.showLoading(this, loadingCancelListener, null);



        }



    }



    /**
     * Returns nothing and computes nothing itself. It only posts message 0 to uiHandler, so its
     * effect is whatever that handler does with message 0.
     */
    public void getStatusBarHeight() {

        uiHandler.obtainMessage(0, null)

                .sendToTarget();

    }



    /**
     * initWebView has to come first, because it assigns infoLayout, atvLayout, advText, tkh4gText
     * and nowQueryText, which are all used below.
     */
    private void setupIntroLayout() {

        initWebView();



        LinearLayout.LayoutParams layPara = null;



        infoLayout.setPadding(Dimens.spacing / 2, Dimens.spacing / 2, Dimens.spacing / 2, Dimens.spacing / 2);



        layPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layPara.setMargins(Dimens.spacing / 2, Dimens.spacing / 2, Dimens.spacing / 2, Dimens.spacing / 2);

        atvLayout.setLayoutParams(layPara);

        // -1 as an Android colour int is opaque white, so the advert box is white with a one-pixel
        // line-colour border.
        Dimens.setRoundBackground(atvLayout, -1, Dimens.cornerRadius, Dimens.cornerRadius, Dimens.cornerRadius, Dimens.cornerRadius, Dimens.lineColor, 1);



        advText.setTextSize(0, Dimens.textSize);

        String patterText = "";



        // Only when neither flag is set is the tkh4g button shown, sized 110 by 30 dp,
        // right-aligned and clickable. The advert text then loses its bottom padding so the button
        // sits right under it.
        if ((isOrder188 == 0) && (isOrderFlow100 == 0)) {

            advText.setPadding(Dimens.spacing, Dimens.spacing, Dimens.spacing, 0);

            patterText = getResources().getString(R.string.client_msg_hejt_no188_text);

            tkh4gText.setVisibility(View.VISIBLE);

            tkh4gText.setPadding(0, 0, 0, Dimens.spacing / 2);

            layPara = new LinearLayout.LayoutParams(Dimens.dip2px(110), Dimens.dip2px(30));

            layPara.setMargins(0, 0, Dimens.padding, Dimens.spacing);

            layPara.gravity = Gravity.RIGHT;

            tkh4gText.setLayoutParams(layPara);

            tkh4gText.setOnClickListener(this);

        } else {

            advText.setPadding(Dimens.spacing, Dimens.spacing, Dimens.spacing, Dimens.spacing);

            patterText = getResources().getString(R.string.client_msg_hejt_yes188_text);

        }



        advText.setText(patterText);

        nowQueryText.setOnClickListener(this);



    }



    /**
     * Looks up every view of the main-card layout, including the tip text and both buttons. Each
     * lookup returns null unless that layout is already attached to the content view.
     */
    private void findMcardViews() {

        mcardLayout = (LinearLayout) findViewById(R.id.mcard_layout);

        mcardTitleLayout = (RelativeLayout) findViewById(R.id.mcard_titlelayout);

        mcardTitleText = (TextView) findViewById(R.id.mcard_titletv);

        mcardInfoText = (TextView) findViewById(R.id.mcard_infotv);

        mcardAlayout = (LinearLayout) findViewById(R.id.mcard_alayout);

        viceAlayout = (LinearLayout) findViewById(R.id.vic_alayout);



        mcardMlayout = (LinearLayout) findViewById(R.id.mcard_mlayout);

        mcardMainText = (TextView) findViewById(R.id.mcard_maintv);

        mcardZksyllText = (TextView) findViewById(R.id.mcard_zksylltv);

        mcardZksyllNum = (TextView) findViewById(R.id.mcard_zksyllnum);

        mcardFksyllLayout = (LinearLayout) findViewById(R.id.mcard_fksylllayout);



        mcardZksyllLayout = (LinearLayout) findViewById(R.id.mcard_zksylllayout);

        tipText = (TextView) findViewById(R.id.mcard_tishitv);

        mcardQuitLayout = (LinearLayout) findViewById(R.id.mcard_quit);

        addViceButton = (TextView) findViewById(R.id.addvicetv);

        quitButton = (TextView) findViewById(R.id.quittv);

    }



    /**
     * Looks up only the vice-block views used by applyLayoutMode(3) and updateMyCardInfo.
     */
    private void findViceViews() {



        viceMlayout = (LinearLayout) findViewById(R.id.vic_mlayout);

        viceMainText = (TextView) findViewById(R.id.vic_maintv);

        viceDataText = (TextView) findViewById(R.id.vic_zksylltv);

        viceDataNum = (TextView) findViewById(R.id.vic_zksyllnum);

        viceNextMonthText = (TextView) findViewById(R.id.vic_nysylltv);

        viceNextMonthNum = (TextView) findViewById(R.id.vic_nysyllnum);



    }



    /**
     * Dispatches on the tapped view's id. Actions that change the subscription only set actionType
     * and show a confirm dialog, and the request itself is sent later by handleAction.
     */
    @Override

    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.nowquery:

                // If either flag is 1, the choice is to order (0). If both are 0, it is to open
                // the base-package page (1). Other pairs such as (2, 0) show no dialog.
                if ((isOrder188 == 1) || (isOrderFlow100 == 1)) {

                    actionType = 0;

                    AlertDialogs.show(AndFamilyEndActivity.this, "提示", getResources().getString(R.string.client_msg_yewu_dinggou_text), "确定", confirmListener, "取消", null);

                } else if ((isOrder188 == 0) && (isOrderFlow100 == 0)) {

                    actionType = 1;

                    AlertDialogs.show(AndFamilyEndActivity.this, "提示", getResources().getString(R.string.client_msg_hejt_no_text), "开基础套餐", confirmListener, "取消", null);

                }



                break;



            // Opens the same online-package screen with pkgType 1 as handleAction case 1, but
            // without a confirm dialog.
            case R.id.tkh4g:

                Intent intent = new Intent();

                intent.putExtra("pkgType", 1);

                intent.setClass(AndFamilyEndActivity.this,

                        AndFamilyOnlineActivity.class);

                startActivity(intent);

                break;



            case R.id.mcard_titlelayout:

                intent = new Intent();

                intent.putExtra("detailurl", detailUrl);

                intent.setClass(AndFamilyEndActivity.this,

                        AndFamilyIntroActivity.class);

                startActivity(intent);

                break;



            // Status 1 opens the add-vice screen, and status 2 shows a notice instead. Status 3
            // does nothing, even though the button is registered in mode 3 too.
            case R.id.addvicetv:

                if (status == 1) {

                    Intent intent1 = new Intent(this, AndFamilyAddVActivity.class);

                    startActivity(intent1);

                } else if (status == 2) {

                    AlertDialogs.show(AndFamilyEndActivity.this, "提示", getResources().getString(R.string.client_msg_hejt_noaddv_text), "确定", null, "", null);

                    return;

                }

                break;



            // Statuses 1 and 2 choose cancel (2), and status 3 chooses quit (4), with the same
            // confirm text. Status 0 never attaches this button.
            case R.id.quittv:

                if ((status == 1) || (status == 2)) {

                    actionType = 2;

                    AlertDialogs.show(AndFamilyEndActivity.this, "提示", getResources().getString(R.string.client_msg_yewu_tuiding_text), "确定", confirmListener, "取消", null);

                } else if (status == 3) {

                    actionType = 4;

                    AlertDialogs.show(AndFamilyEndActivity.this, "提示", getResources().getString(R.string.client_msg_yewu_tuiding_text), "确定", confirmListener, "取消", null);

                }

                break;

            default:

                break;

        }

    }



    /**
     * Fills the main-card block from BjApplication.andFamilyInfo. It builds a new vice container
     * on each call and appends it to mcardFksyllLayout, one row plus a separator per vice card, or
     * a placeholder when there are none.
     */
    final void populateMainCard() {

        mcardMainText.setText("主卡:" + BjApplication.andFamilyInfo.mainNumber);



        mcardZksyllNum.setText(" " + BjApplication.andFamilyInfo.mainFlow);



        viceContainer = new GroupView(this);

        RelativeLayout.LayoutParams layPara1 = new RelativeLayout.LayoutParams(-1, -2);

        layPara1.setMargins(0, Dimens.spacing, 0, Dimens.spacing);

        viceContainer.setLayoutParams(layPara1);



        viceContainer.setTitle("副卡使用流量: " + BjApplication.andFamilyInfo.viceFlow);



        // Resetting viceCount here is what lets handleAction case 6 count down to the placeholder.
        viceCount = BjApplication.andFamilyInfo.viceCards.size();



        if (viceCount == 0) {

            TextView notipText = new TextView(this);

            notipText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

            notipText.setText("您还未添加副卡！");

            notipText.setTextSize(0, Dimens.textSize);

            // 17 is Gravity.CENTER, horizontal 1 plus vertical 16.
            notipText.setGravity(17);

            notipText.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);

            viceContainer.addItem(notipText);

        } else {

            // The cast assumes viceCards holds a Vector of ViceCard. A list of another type would
            // fail here with a ClassCastException.
            for (AndFamilyInfo.ViceCard item : (Vector<AndFamilyInfo.ViceCard>) BjApplication.andFamilyInfo.viceCards) {

                TextView numText = new TextView(this);

                numText.setText(item.number);

                numText.setTextSize(0, Dimens.textSize);



                TextView dataflowText = new TextView(this);

                dataflowText.setText("已使用主卡流量: " + item.usedFlow);

                dataflowText.setTextSize(0, Dimens.textSize);

                dataflowText.setPadding(0, 2, 0, 0);



                TextView delButton = new TextView(this);

                delButton.setBackgroundResource(R.drawable.busi_auxi_num_del_button);

                delButton.setText("删除");

                delButton.setTextColor(Dimens.textColor);

                delButton.setGravity(17);

                RelativeLayout.LayoutParams layPara4 = new RelativeLayout.LayoutParams(Dimens.dip2px(82), Dimens.dip2px(32));

                layPara4.addRule(RelativeLayout.CENTER_VERTICAL);

                layPara4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                delButton.setLayoutParams(layPara4);



                LinearLayout vicLayout = new LinearLayout(this);

                vicLayout.setOrientation(LinearLayout.VERTICAL);

                vicLayout.addView(numText);

                vicLayout.addView(dataflowText);



                RelativeLayout vicRootLayout = new RelativeLayout(this);

                vicRootLayout.addView(vicLayout);

                vicRootLayout.addView(delButton);

                vicRootLayout.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);

                vicRootLayout.setTag(item);



                // A 1-pixel line-colour separator is appended before each row, so the first row
                // also has a line above it.
                View viceInterView = new View(this);

                viceInterView.setBackgroundColor(Dimens.lineColor);

                viceInterView.setLayoutParams(new RelativeLayout.LayoutParams(-1, 1));



                viceContainer.appendView(viceInterView);

                viceContainer.appendView(vicRootLayout);



                // The delete listener receives the card, its row and its separator. These match
                // what handleAction case 6 hides through viceItemLayout and viceItemView.
                delButton.setOnClickListener(new AndFamilyEndDeleteViceListener(this, item, vicRootLayout, viceInterView));

            }

        }



        mcardFksyllLayout.addView(viceContainer);



    }



    /**
     * Writes the main number and both flow values into the vice block, and stores the number for
     * the quit request. The vice views must have been found by applyLayoutMode(3).
     */
    final void updateMyCardInfo() {

        viceMainText.setText("我的主卡:" + BjApplication.andFamilyInfo.mainNumber);

        viceDataNum.setText(BjApplication.andFamilyInfo.mainFlow);

        viceNextMonthNum.setText(BjApplication.andFamilyInfo.viceFlow);

        mainCardNumber = BjApplication.andFamilyInfo.mainNumber;

    }



    /**
     * Builds one clickable row with a right arrow per package in packageInfo. Only the first call
     * attaches the group to infoLayout, and later calls build a group that is never shown.
     */
    final void showPackageOptions() {

        GroupView listViewGroup = new GroupView(this);

        LinearLayout.LayoutParams layPara = new LinearLayout.LayoutParams(-1, -2);

        layPara.setMargins(Dimens.spacing / 2, Dimens.spacing / 2, Dimens.spacing / 2, 0);

        listViewGroup.setLayoutParams(layPara);

        listViewGroup.setTitle("建议您先开通以下一种套餐再订购和家庭业务");

        for (PackageList.PackageItem item : (Vector<PackageList.PackageItem>) packageInfo.packages) {

            TextView pkgText = new TextView(this);

            pkgText.setText(item.name);

            pkgText.setTextSize(0, Dimens.textSize);

            final RelativeLayout rlvLayout = new RelativeLayout(this);

            ImageView arrowIconView = new ImageView(this);

            arrowIconView.setBackgroundResource(R.drawable.setup_arrow);

            // The arrow is two-thirds of the text size wide and one text size high. For example,
            // textSize 30 gives a 20 by 30 pixel arrow.
            RelativeLayout.LayoutParams layPara2 = new RelativeLayout.LayoutParams(Dimens.textSize * 2 / 3, Dimens.textSize);

            layPara2.addRule(RelativeLayout.CENTER_VERTICAL);

            layPara2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            arrowIconView.setLayoutParams(layPara2);

            rlvLayout.addView(pkgText);

            rlvLayout.addView(arrowIconView);

            rlvLayout.setPadding(Dimens.padding, Dimens.textSize, Dimens.padding, Dimens.textSize);

            rlvLayout.setTag(item);

            rlvLayout.setOnClickListener(new AndFamilyEndPackageClickListener(this, item));

            listViewGroup.addItem(rlvLayout);

        }



        Log.d("andfamily", "dddd isadd=" + listAdded);

        if (!listAdded)

            infoLayout.addView(listViewGroup);



        listAdded = true;

    }



    /**
     * Acts on the choice stored by onClick. Network actions first show a loading dialog with no
     * cancel listener and then send their request with a fixed callback. The navigation and finish
     * cases act at once.
     */
    final void handleAction() {

        switch (actionType) {

            case 0:

                AlertDialogs.showLoading(AndFamilyEndActivity.this, null, null);

                new AndFamilyOrderRequest(AndFamilyEndActivity.this, queryCallback).send();

                break;

            case 1:

                Intent intent = new Intent();

                intent.putExtra("pkgType", 1);

                intent.setClass(AndFamilyEndActivity.this,

                        AndFamilyOnlineActivity.class);

                startActivity(intent);

                break;

            case 2:

                AlertDialogs.showLoading(AndFamilyEndActivity.this, null, null);

                new AndFamilyCancelRequest(AndFamilyEndActivity.this, orderCallback).send();

                break;

            case 3:

                finish();

                break;

            case 4:

                AlertDialogs.showLoading(AndFamilyEndActivity.this, null, null);

                // Sends mainCardNumber, which is "" unless updateMyCardInfo has run.
                new AndFamilyQuitRequest(AndFamilyEndActivity.this, quitCallback).send(mainCardNumber);

                break;

            case 5:

                AlertDialogs.showLoading(AndFamilyEndActivity.this, null, null);

                new ViceCardDeleteRequest(AndFamilyEndActivity.this, deleteCallback).send(pendingNumber);

                break;

            // Local removal only: the row and separator are hidden, not removed, so the container
            // keeps them. Starting from 2 cards, two deletions take viceCount to 1 and then 0, and
            // only then is the placeholder added.
            case 6:

                viceItemLayout.setVisibility(View.GONE);

                viceItemView.setVisibility(View.GONE);

                viceCount--;

                if (viceCount == 0) {

                    TextView notipText = new TextView(this);

                    notipText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

                    notipText.setText("您还未添加副卡！");

                    notipText.setTextSize(0, Dimens.textSize);

                    notipText.setGravity(17);

                    notipText.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);

                    viceContainer.addItem(notipText);

                }

                break;

            case 7:

                finish();

                break;

            default:

                break;

        }

    }



    /**
     * Reads the launch extras. The intent must carry extras with a non-null "detailurl", because
     * its length is read at once. Missing int extras read as 0, which selects the intro layout.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        super.updateTitle("分享流量-和家庭", false);

        setShareVisibility(View.VISIBLE);



        Bundle bundle = getIntent().getExtras();

        status = bundle.getInt("status");

        isOrder188 = bundle.getInt("isorder188");

        isOrderFlow100 = bundle.getInt("isorderFlow100");

        bizCode = bundle.getString("bizcode");

        detailUrl = bundle.getString("detailurl");



        // An empty detailUrl builds no layout at all, and the only way on is the error dialog with
        // errorOkListener.
        if (detailUrl.length() == 0) {

            AlertDialogs.show(AndFamilyEndActivity.this,

                    "提示",

                    getResources().getString(R.string.client_msg_common),

                    "确定",

                    errorOkListener,

                    "",

                    null);

        } else if (status == 0) {

            // Status 0 uses the intro layout, adding it to the content before setupIntroLayout so
            // its findViewById lookups succeed.
            rootLayout3 = (LinearLayout) getLayoutInflater().inflate(R.layout.andfamily_introlayout, null);

            ViewGroup.LayoutParams layParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,

                    ViewGroup.LayoutParams.FILL_PARENT);

            rootLayout3.setLayoutParams(layParams);

            addContent(rootLayout3);

            setupIntroLayout();



        } else if (status == 1) {

            // Order matters here: the layout is added by addMcardLayout, then attached with
            // addContent, and only then styled by applyLayoutMode, whose lookups need the attached
            // views.
            rootLayout3 = new LinearLayout(this);

            addMcardLayout();

            addContent(rootLayout3);

            applyLayoutMode(1);

            bizInfo = BjApplication.andFamilyInfo;

            // errorOkListener is the loading dialog's cancel action here. The main-card request
            // then runs with mcardCallback, and bizInfo is the shared info object it is given.
            AlertDialogs.showLoading(AndFamilyEndActivity.this,

                    errorOkListener, null);

            new MainCardInfoRequest(AndFamilyEndActivity.this,

                    bizInfo, mcardCallback).send();

        } else if (status == 2) {

            rootLayout3 = new LinearLayout(this);

            addMcardLayout();

            addContent(rootLayout3);

            applyLayoutMode(1);



            // Status 2 sends no request and uses placeholder values instead. It repeats the
            // empty-list branch of populateMainCard with "--" flows and the user's own number.
            mcardTitleText.setText("您的业务还未生效");

            mcardMainText.setText("主卡:" + BjApplication.user.misdn);



            mcardZksyllNum.setText(" --");



            viceContainer = new GroupView(this);

            RelativeLayout.LayoutParams layPara1 = new RelativeLayout.LayoutParams(-1, -2);

            layPara1.setMargins(0, Dimens.spacing, 0, Dimens.spacing);

            viceContainer.setLayoutParams(layPara1);



            viceContainer.setTitle("副卡使用流量: --");



            TextView notipText = new TextView(this);

            notipText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

            notipText.setText("您还未添加副卡！");

            notipText.setTextSize(0, Dimens.textSize);

            notipText.setGravity(17);

            notipText.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);

            viceContainer.addItem(notipText);



            mcardFksyllLayout.addView(viceContainer);

            // The grey tip text is made visible only in this status 2 branch.
            tipText.setTextColor(getResources().getColor(R.color.setup_text_gray));

            tipText.setTextSize(0, Dimens.textSize);

            tipText.setPadding(Dimens.padding * 2, 0, Dimens.spacing, Dimens.spacing);

            tipText.setVisibility(View.VISIBLE);



        } else if (status == 3) {

            // Status 3 uses the vice layout and asks for vice-card info. Status values above 3 or
            // below 0 fall through all branches and build no content.
            rootLayout3 = new LinearLayout(this);

            addMcardLayout();

            addContent(rootLayout3);

            applyLayoutMode(3);



            bizInfo = BjApplication.andFamilyInfo;

            AlertDialogs.showLoading(AndFamilyEndActivity.this,

                    errorOkListener, null);

            new ViceCardInfoRequest(AndFamilyEndActivity.this,

                    bizInfo, viceCallback).send();

        }

    }

}
