package com.raldara.ms.ui.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseFragmentActivity;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.request.BfInfoLoader;
import com.raldara.ms.ui.request.RelationServLoader;
import com.raldara.ms.ui.util.HandlerDataListener;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Detail screen of a business that has no screen of its own: its detail page, order and
 * unsubscribe buttons, a re-send of today's content and the businesses ordered with it. Request
 * results reach BusinessMessageHandler under the action type (negated on failure): 1 related
 * businesses, 2 order, 3 unsubscribe, 4 re-send.
 */
public class BusinessCommonActivity extends BjBaseFragmentActivity {

    /** A business ordered together with this one, as RelationServLoader reads it. */
    public static class ProductItem {
        public String bizCode;
        public String title;
        public String feeText;
        public String description;
    }

    public static void launch(Context context, ServiceItem item) {
        Intent intent = new Intent(context, BusinessCommonActivity.class);
        intent.putExtra("name", item.name);
        intent.putExtra("bizcode", item.bizCode);
        intent.putExtra("detailurl", item.detailUrl);
        intent.putExtra("no", item.no);
        intent.putExtra("isorder", item.isOrder);
        intent.putExtra("iscancel", item.isCancel);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    String bizCode, productId, titleText, orderText, unsubscribeText, orderSuccessText, unsubscribeSuccessText;
    private String name, detailUrl;
    private int isOrder, isCancel;
    final Date todayDate = new Date();
    final CountResult repairResult = new CountResult();
    PullToRefreshScrollView refreshScrollView;
    private WebView webView;
    private LinearLayout relatedLayout;
    private List<ProductItem> relatedItems = new ArrayList<ProductItem>();
    final BusinessMessageHandler messageHandler = new BusinessMessageHandler(this);
    final Handler handler = new Handler(messageHandler);

    /** Posts a request's result to the handler under its action type, negated on failure. */
    class ActionCallback extends HandlerDataListener {
        ActionCallback(int actionType) {
            super(handler, actionType);
        }
    }

    /** Order button of this business or of a related one: asks, then orders. */
    class ActionClickListener implements View.OnClickListener {
        final BusinessCommonActivity activity = BusinessCommonActivity.this;
        final int actionType;
        final String typeCode, bizCode, serialNo;
        final int orderedState;

        ActionClickListener(int actionType, String bizCode) {
            this.actionType = actionType;
            this.typeCode = String.valueOf(0);
            this.bizCode = bizCode;
            this.serialNo = "";
            this.orderedState = 0;
        }

        @Override
        public void onClick(View v) {
            if (requireLogin()) {
                return;
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(WebtrendsTracker.paramSiN, bizCode);
            params.put(WebtrendsTracker.paramSiX, "23");
            WebtrendsTracker.trackButtonClick(params);
            DialogUtil.showConfirmDialog(activity, titleText, orderText, "确定",
                    new BusinessOrderConfirmClickListener(this), "取消", new BusinessOrderRecordClickListener(this));
        }
    }

    /** Sends a logged-out user to the login screen; true when it did. */
    final boolean requireLogin() {
        if (BjApplication.isLoggedIn()) {
            return false;
        }
        Intent intent = new Intent(this, LoginDialogActivity.class);
        intent.putExtra("model", 0);
        intent.putExtra("cometype", 0);
        intent.putExtra("tag", "BusinessCommonActivity");
        startActivityForResult(intent, 1);
        return true;
    }

    final String formatDate(Date date) {
        return new SimpleDateFormat("yyyyMMdd").format(date);
    }

    /** Asks the server to send the business content of the given day again. */
    final void submitOrder(String date) {
        showProgress("正在提交....");
        new BfInfoLoader(this, repairResult, new ActionCallback(4)).submitRepair(bizCode, date);
    }

    final void showProgress(String message) {
        DialogUtil.showProgress(this, new BusinessLoadingClickListener(messageHandler), message);
    }

    public void setRelatedItems(List<ProductItem> items) {
        relatedItems = items;
    }

    final void loadRelated() {
        new RelationServLoader(this, new ActionCallback(1), bizCode).queryByServCode(bizCode);
    }

    private TextView newButton(String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.loginbtn);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenDimens.dimen76);
        params.setMargins(ScreenDimens.dimen10, ScreenDimens.dimen12Scaled, ScreenDimens.dimen10, 0);
        button.setLayoutParams(params);
        return button;
    }

    /** Shows the related businesses last loaded, each with its order button. */
    final void showRelated() {
        relatedLayout.removeAllViews();
        for (ProductItem item : relatedItems) {
            TextView row = new TextView(this);
            row.setText(item.title + "  " + item.feeText + "\n" + item.description);
            row.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
            row.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
            row.setBackgroundColor(Color.WHITE);
            relatedLayout.addView(row);
            relatedLayout.addView(newButton("立即订购", new ActionClickListener(2, item.bizCode)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        bizCode = intent.getStringExtra("bizcode");
        detailUrl = intent.getStringExtra("detailurl");
        productId = intent.getStringExtra("no");
        isOrder = intent.getIntExtra("isorder", 1);
        isCancel = intent.getIntExtra("iscancel", 0);
        titleText = getString(R.string.client_msg_yewu_title);
        orderText = getString(R.string.client_msg_yewu_dinggou_text);
        unsubscribeText = getString(R.string.client_msg_yewu_tuiding_text);
        orderSuccessText = getString(R.string.client_msg_yewu_dinggou_success);
        unsubscribeSuccessText = getString(R.string.client_msg_yewu_tuiding_success);
        setTitleText(name, false);

        refreshScrollView = new PullToRefreshScrollView(this);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            public void onRefresh(PullToRefreshBase view) {
                webView.reload();
                loadRelated();
                refreshScrollView.post(new BusinessRefreshRunnable(BusinessCommonActivity.this));
            }
        });
        addToContent(refreshScrollView);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(ScreenDimens.colorGreyLight2);
        content.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2);
        refreshScrollView.getRefreshableView().addView(content);

        webView = new WebView(this);
        initWebProgress(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        if (detailUrl != null) {
            webView.loadUrl(detailUrl);
        }
        content.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[700]));
        if (isOrder == 1) {
            content.addView(newButton("立即订购", new ActionClickListener(2, bizCode)));
        }
        if (isCancel == 1) {
            content.addView(newButton("退订业务", new LoginOrUnsubscribeClickListener(this)));
            content.addView(newButton("补发今日内容", new BusinessSubmitClickListener(this)));
        }
        relatedLayout = new LinearLayout(this);
        relatedLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(relatedLayout);
        loadRelated();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(WebtrendsTracker.paramSiN, bizCode);
        params.put(WebtrendsTracker.paramSiX, "20");
        WebtrendsTracker.trackButtonClick(params);
    }
}
