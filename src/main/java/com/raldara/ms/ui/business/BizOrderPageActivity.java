package com.raldara.ms.ui.business;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.util.HandlerDataListener;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * Order or trial screen of a business: its detail page and an order button. type comes from the
 * "isty" extra: 0 orders, 1 starts a trial and adds a second button that orders at once. The
 * screens name their result handler and the listeners of the two buttons; the order request's
 * result reaches the handler as 105, or -105 on failure.
 */
abstract class BizOrderPageActivity extends BjBaseActivity {

    String bizCode;
    int type = 0;
    String title, orderText, trialText, orderSuccessText, orderFailText, trialSuccessText, trialFailText;

    // the handlers only keep the screen, so they may be made before its fields are set
    final Handler handler = new Handler(newResultHandler());
    final DataListener loadListener = new HandlerDataListener(handler, 105);

    abstract Handler.Callback newResultHandler();

    abstract View.OnClickListener newOrderClickListener();

    abstract View.OnClickListener newPayClickListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        bizCode = intent.getStringExtra("bizcode");
        type = intent.getIntExtra("isty", 0);
        String url = "http://detail-host.example:12065/detail/" + bizCode + ".html";
        title = getString(R.string.client_msg_yewu_title);
        orderText = getString(R.string.client_msg_yewu_dinggou_text);
        trialText = getString(R.string.client_msg_yewu_tiyan_text);
        orderSuccessText = getString(R.string.client_msg_yewu_dinggou_success);
        trialSuccessText = getString(R.string.client_msg_yewu_tiyan_success);
        orderFailText = getString(R.string.client_msg_dinggou_fail);
        trialFailText = getString(R.string.client_msg_yewu_tiyan_fail);
        setTitle(name, false);

        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(ScreenDimens.colorGreyLight2);
        addContentView(scrollView);
        LinearLayout content = new LinearLayout(this);
        content.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);

        WebView webView = new WebView(this);
        initProgressBar(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        content.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[700]));

        TextView orderButton = new TextView(this);
        orderButton.setText(type == 1 ? "立即体验" : "立即订购");
        orderButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
        orderButton.setGravity(Gravity.CENTER);
        orderButton.setTextColor(Color.WHITE);
        orderButton.setBackgroundResource(R.drawable.loginbtn);
        orderButton.setOnClickListener(newOrderClickListener());
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenDimens.dimen76);
        buttonParams.setMargins(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2);
        content.addView(orderButton, buttonParams);

        // a trial offers to order the business at once
        TextView payButton = new TextView(this);
        payButton.setText("立即订购");
        payButton.setGravity(Gravity.CENTER);
        payButton.setTextColor(Color.WHITE);
        payButton.setBackgroundResource(R.drawable.monthon);
        payButton.setOnClickListener(newPayClickListener());
        payButton.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        content.addView(payButton, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[64]));

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(WebtrendsTracker.paramSiN, bizCode);
        params.put(WebtrendsTracker.paramSiX, "20");
        WebtrendsTracker.trackButtonClick(params);
    }

}
