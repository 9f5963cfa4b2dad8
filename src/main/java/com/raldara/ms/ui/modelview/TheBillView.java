/*
 * Shows a one-line bill summary next to a recharge button, drawn differently for logged-in and
 * logged-out users. The constructor inflates and styles the layout, then, when logged in and not
 * flagged as in the background, starts a MyAccountRequest with queryCallback on the shared
 * AppState.bizInfo. refresh renders from that same shared object: the current item's title and
 * value, or a placeholder when the data, the network or the status codes are not usable.
 * RefreshThread polls once a second and may post message 2 to refreshHandler.
 */
package com.raldara.ms.ui.modelview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.a.AccountItem;
import com.raldara.ms.ui.entity.a.BizInfo;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.MyAccountRequest;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.UserPrefs;

import java.beans.PropertyChangeEvent;

/**
 * 查看张单和充币交互组件
 */
public class TheBillView extends LinearLayout implements RefreshListener {
    public int backgroundColor = Color.parseColor("#f6f6fe");
    public LinearLayout leftLayout;

    public TextView billText;
    public Button rechargeButton;

    /**
     * Amount part of the summary; refresh sets it to the current value or to the placeholder
     * "--元".
     */
    public String amountText = "--";

    boolean pending = false;

    RefreshThread refreshThread;


    public TheBillView(Context context, boolean isOnBackground) {
        super(context);
        initView();

        loadBill(isOnBackground);
    }

    /**
     * 已登录且isOnBackground为false时，查询张单
     *
     * @param isOnBackground
     */
    private void loadBill(boolean isOnBackground) {
        // queryCallback is set by a field initializer, and those run before the constructor body,
        // so it is already assigned when this runs.
        if (BjApplication.isLoggedIn()) {
            if (!isOnBackground) {
                // The request needs a BizInfo to fill, so a missing shared one is created first.
                if (AppState.bizInfo == null)
                    AppState.bizInfo = new BizInfo();
                MyAccountRequest request = new MyAccountRequest(BjApplication.appContext, AppState.bizInfo, queryCallback);
                request.request();
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        FileLogger.info("refreshDuration", "theBillView===  login==" + BjApplication.isLoggedIn());
        this.setOrientation(LinearLayout.HORIZONTAL);

        inflate(getContext(), R.layout.item_the_bill_view, this);

        this.setBackgroundColor(backgroundColor);

        billText = (TextView) findViewById(R.id.the_bill_txt);

        // 将渲染样式移动到这里 runtime
        billText.setTextColor(ScreenDimens.colorSlate);
        billText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(32));
        billText.setGravity(Gravity.LEFT);
        // Checked once at build time; a view built while logged out never gets this listener, even
        // after login.
        if(BjApplication.isLoggedIn())
            billText.setOnClickListener(new BillClickListener(this));

        rechargeButton = (Button) findViewById(R.id.money_add);

        // 设置充币主体按钮的大小 runtime
        LayoutParams layoutParams = new LayoutParams(
                ScreenDimens.scaleToScreen(190), ScreenDimens.scaleToScreen(68));
        rechargeButton.setLayoutParams(layoutParams);

        rechargeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(30));
        rechargeButton.setTextColor(ScreenDimens.colorBlueStrong);

        try {
            rechargeButton.setOnClickListener(new BillQueryClickListener(this));
        } catch (Exception e) {

        }
        if (BjApplication.isLoggedIn()) { //已登录
            // A saved "recharge_title" preference overrides the button text; an empty or missing
            // one falls back to the default.
            String title = UserPrefs.getString(getContext(), "recharge_title");
            if (TextUtils.isEmpty(title)) {
                title = "充值交费";
            }
            rechargeButton.setText(title);
            // 充值按钮
            BjApplication.sendMessageAlt(ProductCodes.code516311);
        } else {
            // 充值按钮
            BjApplication.sendMessageAlt(ProductCodes.code516310);
            billText.setText("登录后查看个人话费信息");
            rechargeButton.setText("点击登录");
        }

        leftLayout = (LinearLayout) this.findViewById(R.id.left_layout_view);
    }

    @Override
    public void refresh() {

        String billBalance = "";
        String itemtext = "";

        // Logged out: restores the prompt texts and returns before touching the shared BizInfo.
        if (!BjApplication.isLoggedIn()) {
            //未登录张单处理
            billText.setText("登录后查看个人话费信息");
            rechargeButton.setText("点击登录");

            return;

        }
        if (AppState.bizInfo == null) {
            AppState.bizInfo = new BizInfo();
        }

        //防止下标越界
        if(AppState.bizInfo.level >= AppState.bizInfo.items.size()){
            AppState.bizInfo.level = 0;
        }

        // Placeholder when the status is non-zero, there are no items, the device is offline or
        // the app's network status code is non-zero.
        if (AppState.bizInfo.status != 0
                || AppState.bizInfo.items.size() < 1
                || !CommonUtils.isNetworkConnected(getContext().getApplicationContext())
                || BjApplication.networkStatus.code != 0) {
            amountText = "--元"; // 未查询到数据时显示虚线和"元".
            itemtext = "话费余额";
        } else {
            final AccountItem currentItem = (AccountItem) AppState.bizInfo.items.get(AppState.bizInfo.level);
            String stringitem = currentItem.title;
            billBalance = currentItem.value;
            amountText = billBalance;
            itemtext = stringitem == null ? " " : stringitem;
        }

        // The amount is enlarged 1.5 times for the placeholder and 800 / 480, about 1.67 times,
        // for a real value.
        float textScale = 1.5f;
        if (amountText.equals("--元")) { // 未查询到数据时显示虚线和"元"，文字大小要和金额匹配
            textScale = 1.5f;
        } else {
            textScale = 800.0f / 480f;
        }
        // Needs an Activity context; ScreenConfig is refreshed on every refresh.
        ScreenUtil.initScreen((Activity) getContext());
        String itemandnumber = itemtext + " " + amountText;
        SpannableString spanString = new SpannableString(itemandnumber);

        try {
	    // Both spans start at the first character after the space that follows the label, so the
	    // label itself keeps its plain style.
	    int amountEndIndex = (amountText.length() > 0) ? itemtext.length() + amountText.length() : itemtext.length() + 1;
            spanString.setSpan(new ForegroundColorSpan(
                            ScreenDimens.colorMagenta), itemtext.length() + 1,
                     amountEndIndex,

                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new RelativeSizeSpan(textScale),
                    itemtext.length() + 1,  amountEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }catch (Exception e){
            // A span error is only logged; the text is still set with whatever spans were applied
            // before the failure.
            e.printStackTrace();
        }

        billText.setText(spanString);
        billText.invalidate();
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {

    }

    // 查询张单回调
    HttpService.DataListener queryCallback = new BillDataListener(this);

    View.OnClickListener billClickListener = new BillFlagListener(this);

    Handler refreshHandler = new BillHandler(this);

    /**
     * 该线程用于张单刷新定时
     */
    String cachedId;

    public class RefreshThread extends Thread {
        @Override
        public void run() {
            super.run();

            // The loop has no exit; InterruptedException is swallowed, so an interrupt only
            // shortens one sleep.
            while (true) { // 启动轮询线程

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }

                // The label check runs only right after the shared bizInfo was found null and
                // recreated (as by a logout): a new BizInfo holds no session id, so it refreshes.
                if (AppState.bizInfo == null) {
                    AppState.bizInfo = new BizInfo();
                    if (!cachedId.equals(AppState.bizInfo.label)) {
                        refreshHandler.sendEmptyMessage(2);
                    }
                }
            }
        }
    }
}
