/*
 * Shows a URL in a fixed-size dialog with a WebView, a loading overlay and a close button. The
 * last dialog shown is kept in a static field so other code can close it. The static show skips
 * empty or "0" URLs and otherwise creates and shows the dialog. It also updates
 * BjApplication.dialogShowing and, when skipping, dialogStep. onCreate inflates the layout and
 * gives FlowWebViewClient and FlowWebChromeClient this dialog. It then sizes the views, starts the
 * loading animation, and loads the URL with the user's token appended.
 */
package com.raldara.ms.ui.flow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.util.FileLogger;

/**
 * 详情介绍窗口
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebDialog extends Dialog {
    private LinearLayout layout = null;

    private WebView webView = null;

    private String url = "";

    private ImageView closeButton = null;

    /**
     * Set by each call to the static show, and not cleared on dismiss.
     */
    private static WebDialog instance = null;

    Callback callback = null;

    Context context = null;

    /**
     * Reset to false each time onCreate runs.
     */
    boolean finished = false;


    public interface Callback {
        void onResult();
    }


    ImageView loadingIcon = null;

    RelativeLayout loadingLayout = null;

    private ImageView loadingLogo = null;
    private TextView loadingText = null;


    /**
     * Only stores its arguments; views are built later in onCreate.
     */
    public WebDialog(Context context, int theme, String url, Callback callback) {
        super(context, theme);
        this.url = url;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Adds the token as a query parameter, using "&" if the URI already has a "?". For example,
     * a/b?x=1 becomes a/b?x=1&token=T, and a/b becomes a/b?token=T.
     */
    private String appendToken(String uri) {
        if (uri.contains("?")) {
            uri += "&token=";
        } else {
            uri += "?token=";
        }
        uri += BjApplication.userInfo.token;
        return uri;
    }

    /**
     * Closes the most recently shown dialog, if any. Because instance is not cleared, a repeat
     * call dismisses an already dismissed dialog, which Dialog ignores.
     */
    public static void dismissCurrent(){
        if(instance!=null){
            instance.dismiss();
        }
    }

    public static void show(Context context, String url, Callback callback) {
        // An empty URL or "0" shows nothing. It marks no dialog as showing and still advances
        // dialogStep by one.
        if(TextUtils.isEmpty(url)||url.equals("0")){
            BjApplication.dialogShowing = false;
            BjApplication.dialogStep +=1;
            return;
        }
        // Replaces the static reference; an earlier dialog is not dismissed here.
        instance = new WebDialog(context, R.style.NoTitleDialog, url, callback);
        BjApplication.dialogShowing = true;
        instance.show();
    }

    private void layoutViews() {
        // The WebView is 860 tall plus the 10 top margin set below, giving 870 inside the 880-high
        // dialog set in onCreate, in scaled units.
        ScreenDimens.setViewSize(webView, -1, ScreenDimens.scaleToScreen(860));
        ScreenDimens.setViewSize(closeButton, ScreenDimens.scaleToScreen(70), ScreenDimens.scaleToScreen(70));
        ScreenDimens.setViewSize(loadingIcon, ScreenDimens.scaleToScreen(120), ScreenDimens.scaleToScreen(120));
        ScreenDimens.setViewSize(loadingLogo, ScreenDimens.scaleToScreen(88), ScreenDimens.scaleToScreen(85));

        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(28));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        params.topMargin = ScreenDimens.scaleToScreen(10);
        webView.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) loadingText.getLayoutParams();
        params.topMargin = ScreenDimens.scaleToScreen(63);
        loadingText.setLayoutParams(params);

        closeButton.setPadding(ScreenDimens.scaleToScreen(10),ScreenDimens.scaleToScreen(10),ScreenDimens.scaleToScreen(10),ScreenDimens.scaleToScreen(10));

        webView.setBackgroundColor(ScreenDimens.colorYellowPale);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finished = false;
        layout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.activity_web_dialog, null);
        this.setContentView(layout);

        // Read only after setContentView, which places the layout in the window's content
        // FrameLayout; that is why the params are FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.width = ScreenDimens.scaleToScreen(700);
        layoutParams.height = ScreenDimens.scaleToScreen(880);
        layout.setLayoutParams(layoutParams);

        // A tap outside does not cancel the dialog, and onBackPressed ignores the back key. That
        // leaves the close button and dismissCurrent as the ways to close it.
        this.setCanceledOnTouchOutside(false);
        closeButton = (ImageView) layout.findViewById(R.id.webdialogrightbtn);
        DialogConfirmListener l = new DialogConfirmListener(this);
        closeButton.setOnClickListener(l);
        webView = (WebView) this.findViewById(R.id.webdialogwebView);

        loadingIcon = (ImageView) this.findViewById(R.id.loadwaiticon);
        loadingLayout = (RelativeLayout) this
                .findViewById(R.id.webdialogloadlayout);
        loadingLogo = (ImageView) this.findViewById(R.id.loadwaitlogo);
        loadingText = (TextView) this.findViewById(R.id.loadwaittext);
        WebSettings settings = webView.getSettings();
        // Wide-viewport mode is enabled only when BjApplication.apiLevel is above 10.
        if (BjApplication.apiLevel > 10) {
            settings.setUseWideViewPort(true);
        }
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSavePassword(false);
        FlowWebViewClient client = new FlowWebViewClient(
                WebDialog.this);
        webView.setWebViewClient(client);
        FlowWebChromeClient client1 = new FlowWebChromeClient(
                WebDialog.this);
        webView.setWebChromeClient(client1);

        // Runs after all views it sizes have been looked up above.
        layoutViews();

        // The overlay is shown and its icon starts animating before the page load begins.
        loadingLayout.setVisibility(View.VISIBLE);
        Animation mLoadingAnimation = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);
        loadingIcon.startAnimation(mLoadingAnimation);

        // the logged address leaves out the session token
        String baseUrl = url;
        // The url field itself is overwritten with the token-bearing address.
        url = appendToken(url);
        FileLogger.info("popu", "mUrl==" + baseUrl);
        webView.loadUrl(url);
    }


    /**
     * Empty on purpose: the back key does nothing while the dialog is open.
     */
    @Override
    public void onBackPressed() {
    }
}
