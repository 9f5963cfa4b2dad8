/*
 * Shows a broadband page in a WebView whose address comes from the shared business config.
 * onCreate inflates and attaches the layout, reads the address, and then calls getStatusBarHeight
 * to set up the page. Setup configures the WebView. If the address is null or empty it shows an
 * error alert and stops. Otherwise it posts message 1 to the handler and shows a progress dialog;
 * refresh posts message 0 to the same handler. Both dialogs use retryListener, and tapping the
 * check text opens MyBroadBizActivity.
 */
package com.raldara.ms.ui.serve;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjBaseActivity;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.view.AlertDialogs;

public class MyBroadTemporaryActivity extends BjBaseActivity implements View.OnClickListener {

    /**
     * Inflated in onCreate; getStatusBarHeight finds every view through it.
     */
    private View contentView;
    String url;
    WebView webView;
    WebViewClient webViewClient = new TemporaryWebViewClient(this);
    private final Handler handler = new TemporaryHandler(this);
    private final View.OnClickListener retryListener = new RetryClickListener(this);

    public void getStatusBarHeight() {
        ((TextView) this.contentView.findViewById(R.id.checktv)).setOnClickListener(this);
        ((LinearLayout) this.contentView.findViewById(R.id.boundary)).setPadding(Dimens.pagePadding, Dimens.pagePadding, Dimens.pagePadding, Dimens.pagePadding);
        this.webView = (WebView) this.contentView.findViewById(R.id.webview);
        // resumeTimers acts on every WebView in the process, not just this one.
        this.webView.onResume();
        this.webView.resumeTimers();
        WebSettings webSettings = this.webView.getSettings();
        // JavaScript is on; wide viewport, overview mode and zoom are off.
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        this.webView.setWebViewClient(this.webViewClient);
        // With a null or empty address, only the error alert appears and no load message is sent.
        if (this.url == null || this.url.length() == 0) {
            AlertDialogs.showAlert(this, "提示", getResources().getString(R.string.client_msg_common), "确定", this.retryListener, "", null);
            return;
        }
        // Message 1 carries no object; the progress dialog gets the same retryListener as the
        // error alert.
        this.handler.obtainMessage(1, null).sendToTarget();
        AlertDialogs.showProgress(this, this.retryListener, null);
    }

    public void refresh() {
        this.handler.obtainMessage(0, null).sendToTarget();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.checktv:
            // The case has no break, but it falls into an empty default, so nothing more happens.
            startActivity(new Intent(this, MyBroadBizActivity.class));
        default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateTitle("家庭宽带", false);
        this.contentView = getLayoutInflater().inflate(R.layout.broad_introlayout1, null);
        // -1 is the value of MATCH_PARENT in both directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        this.contentView.setLayoutParams(params);
        addContent(this.contentView);
        // Read before getStatusBarHeight, which checks it.
        this.url = BjApplication.bizConfig.getValue(23);
        getStatusBarHeight();
    }
}
