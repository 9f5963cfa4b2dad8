/*
 * Base for fragments that build their layout in code: a frame holding a vertical content area with
 * a loading overlay above it that starts hidden. Subclasses add views through addContent and
 * override loadData, which runs each time the fragment is marked visible to the user. The class
 * also records the current activity in a static field. It restarts the background service on
 * resume when it is not marked as started. On stop, when no screen of the app is in front, it
 * clears that mark and flushes the message sender.
 */
package com.raldara.ms.ui.baseactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.util.FileLogger;

public class BaseFragment extends Fragment {
    /**
     * Static and set in every onCreateView, so it holds the activity of whichever fragment created
     * its view most recently.
     */
    public static Activity currentActivity = null;
    private TextView loadingText;
    public String className = getClass().getSimpleName();
    TextView dotsText;
    Handler handler = new BlinkHandler(this);
    protected LinearLayout loadingLayout;
    boolean loading = false;
    private int screenWidth;
    protected boolean visible;
    protected LinearLayout contentLayout;
    private int contentHeight;
    protected FrameLayout rootLayout;

    protected void addContent(View view) {
        this.contentLayout.addView(view);
    }

    /**
     * Finds the status bar height by resource name in the system resources; if the platform had no
     * such resource the id would be 0 and the lookup would throw.
     */
    private int statusBarHeight() {
        return Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
    }

    /**
     * Empty hook; subclasses override it to fetch their data when they become visible.
     */
    protected void loadData() {
    }

    private void onBecomeVisible() {
        loadData();
    }

    /**
     * Builds a centred bar with a label and a separate dots view over a translucent black
     * background (alpha 102 of 255) and adds it to loadingLayout, which must exist before this
     * runs.
     */
    private void showLoadingView() {
        this.loadingText = new TextView(getActivity());
        this.loadingText.setText("获取数据中");
        this.loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        this.loadingText.setTextColor(-1184275);
        this.dotsText = new TextView(getActivity());
        this.dotsText.setText("…");
        this.dotsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        this.dotsText.setTextColor(-1184275);
        LinearLayout textRow = new LinearLayout(getActivity());
        textRow.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textRow.setLayoutParams(params);
        textRow.addView(this.loadingText);
        textRow.addView(this.dotsText);
        LinearLayout loadingBar = new LinearLayout(getActivity());
        loadingBar.setOrientation(LinearLayout.HORIZONTAL);
        loadingBar.setGravity(Gravity.CENTER_HORIZONTAL);
        loadingBar.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[80]);
        loadingBar.setLayoutParams(params);
        ScreenDimens.setBackgroundStyle(loadingBar, Color.argb(102, 0, 0, 0), false, false);
        loadingBar.addView(textRow);
        this.loadingLayout.addView(loadingBar);
    }

    /**
     * GONE lets the overlay take no space, so the content beneath it is fully shown.
     */
    protected void hideLoading() {
        this.loading = false;
        this.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentActivity = getActivity();
        this.screenWidth = ScreenDimens.getScreenWidth(currentActivity);
        this.contentHeight = ScreenDimens.getScreenHeight(currentActivity);
        // contentHeight is the screen height minus the status bar, the getScale100 value and the
        // divider; with 1920, 60, 100 and 2 it is 1758.
        this.contentHeight -= statusBarHeight();
        this.contentHeight -= ScreenDimens.getScale100(currentActivity);
        this.contentHeight -= ScreenDimens.getDivider(currentActivity);
        this.contentLayout = new LinearLayout(currentActivity);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
        this.contentLayout.setLayoutParams(params);
        this.contentLayout.setBackgroundColor(ScreenDimens.colorGreyLight2);
        this.loadingLayout = new LinearLayout(currentActivity);
        this.loadingLayout.setOrientation(LinearLayout.VERTICAL);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.loadingLayout.setLayoutParams(params);
        this.loadingLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The overlay is built and then hidden at once, so it exists for later use but the
        // fragment starts with its content showing.
        showLoadingView();
        hideLoading();
        this.rootLayout = new FrameLayout(currentActivity);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.rootLayout.setLayoutParams(params);
        // In a FrameLayout the child added last is drawn on top, so the loading overlay covers the
        // content when shown.
        this.rootLayout.addView(this.contentLayout);
        this.rootLayout.addView(this.loadingLayout);
        return this.rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag makes the service start once per foreground period; onStop clears it when the
        // app goes to the background.
        if (!BjApplication.serviceStarted) {
            FileLogger.info("BjMainActivity", "=====app 从后台唤醒，进入前台");
            // Setting the package limits the service intent to this app.
            BjApplication.getAppContext().startService(new Intent("com.raldara.ms.ui.BjMobileService").setPackage(BjApplication.getAppContext().getPackageName()));
            BjApplication.serviceStarted = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs only when the whole app has left the foreground, not when one screen of the app
        // replaces another.
        if (!BjApplication.isAppInForeground()) {
            FileLogger.info("BjMainActivity", "=====app 进入后台");
            BjApplication.serviceStarted = false;
            BjApplication.msgSender.flushIfNeeded(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back from the superclass; visible mirrors it, and loadData runs each
        // time the hint becomes true, so a fragment may load more than once.
        if (getUserVisibleHint()) {
            this.visible = true;
            onBecomeVisible();
            return;
        }
        this.visible = false;
    }
}
