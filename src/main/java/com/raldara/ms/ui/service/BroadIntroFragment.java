/*
 * Shows a web page whose address comes from URL config entry 23, plus two link texts that open
 * MyBroadProgActivity and MyBroadBizActivity. initViews posts message 1 to handler2 and shows a
 * loading dialog; LoadUrlHandler then loads url into webView. When the page finishes,
 * IntroWebViewClient calls statusBarHeight, which posts message 0 so the same handler dismisses
 * the dialog. The inflated rootView is cached and reused across onCreateView calls.
 */
package com.raldara.ms.ui.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BaseFragment;
import com.raldara.ms.ui.view.DialogUtil;

public class BroadIntroFragment extends BaseFragment implements View.OnClickListener {
    WebView webView;
    String url;
    WebViewClient webViewClient;
    /**
     * Message 0 dismisses the loading dialog and any other value loads url into webView. Posting
     * defers the load to a later turn of the handler's message loop.
     */
    private final Handler handler2 =  new LoadUrlHandler(this);
    /**
     * Given to the loading dialog as its click listener; it finishes the host activity.
     */
    private final View.OnClickListener retryListener =  new FinishClickListener(this);
    private View rootView;

    public BroadIntroFragment()
    {
        // Created in the constructor so that it exists before initViews attaches it to the web
        // view.
        webViewClient = new IntroWebViewClient(this);
    }



    @SuppressLint("ResourceAsColor")
	public void initViews()
    {
        TextView textView1 = (TextView)rootView.findViewById(R.id.progresstv);
        // The value 8 is Paint.UNDERLINE_TEXT_FLAG. setFlags replaces every other paint flag,
        // leaving the text only underlined.
        textView1.getPaint().setFlags(8);
        TextView textView2 = (TextView)rootView.findViewById(R.id.checktv);
        textView2.setOnClickListener(this);
        textView1.setOnClickListener(this);
        LinearLayout linearLayout = (LinearLayout)rootView.findViewById(R.id.boundary);
        linearLayout.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled);
        webView = (WebView)rootView.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webView.setWebViewClient(webViewClient);
        // With a null or empty url, nothing is loaded and no loading dialog appears.
        if(url != null && url.length() != 0)
        {
            // Message 1 reaches the non-zero branch of LoadUrlHandler, which calls
            // webView.loadUrl(url).
            handler2.obtainMessage(1, null).sendToTarget();
            DialogUtil.showLoading(getActivity(), retryListener, null);
        }
    }

    /**
     * Called by IntroWebViewClient.onPageFinished; message 0 makes LoadUrlHandler dismiss the
     * loading dialog.
     */
    public void statusBarHeight()
    {
        handler2.obtainMessage(0, null).sendToTarget();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.progresstv:
                startActivity(new Intent(getActivity(), MyBroadProgActivity.class));
                break;
            case R.id.checktv:
                startActivity(new Intent(getActivity(), MyBroadBizActivity.class));
                break;
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only once. On later calls it may still be attached to the old
        // container, so it is detached first; adding a view that already has a parent throws
        // IllegalStateException.
        if( rootView == null ){
            rootView = inflater.inflate(R.layout.broad_introlayout, container, false);
        }

        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // url is read again on every onCreateView, and initViews then rebinds the listeners and
        // reloads the page.
        this.url = BjApplication.urlConfig.urlFor(23);
        initViews();
        return rootView;
    }



}
