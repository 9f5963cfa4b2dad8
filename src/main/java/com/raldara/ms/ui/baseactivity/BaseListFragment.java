/*
 * Builds, in code, a pull-to-refresh list screen that subclasses fill. onCreateView places a
 * vertical content layout in a ScrollView, wraps that in a PullToRefreshView, and stacks a hidden
 * loading overlay over it in a FrameLayout, which becomes the fragment's root view. Subclasses add
 * rows through addContentView once onCreateView has run. showLoading and onDataLoaded switch the
 * overlay and the refresh control between the loading and loaded states, and loadData is left for
 * each subclass to supply.
 */
package com.raldara.ms.ui.baseactivity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.view.PullToRefreshView;

import java.util.Date;

public abstract class BaseListFragment extends Fragment {
    /**
     * Set from getActivity() in onCreateView, so it stays null until the view is first created.
     */
    public Activity hostActivity;
    private int screenWidth;
    private int contentHeight;
    protected String tagName;

    /**
     * Reads the platform's status_bar_height dimension from the system resources and returns it in
     * pixels for the current density.
     */
    private int getStatusBarHeight() {
        Resources resource = Resources.getSystem();
        int resourceId = resource.getIdentifier("status_bar_height",
                "dimen", "android");
        return resource.getDimensionPixelSize(resourceId);

    }

    public BaseListFragment() {
        // getClass() returns the runtime subclass, so a subclass named NewsFragment gets the tag
        // "NewsFragment", not "BaseListFragment".
        tagName = getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        hostActivity = getActivity();
        screenWidth = ScreenDimens.getScreenWidth(hostActivity);
        contentHeight = ScreenDimens.getScreenHeight(hostActivity);
        // Starts from the full screen height and subtracts the status bar, the getScale100 value
        // and the divider. For example, 1920 - 75 - 150 - 2 gives 1693 pixels.
        contentHeight -= getStatusBarHeight();
        contentHeight -= ScreenDimens.getScale100(hostActivity);
        contentHeight -= ScreenDimens.getDivider(hostActivity);

        contentLayout = new LinearLayout(hostActivity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setBackgroundColor(ScreenDimens.colorGreyLight2);

        loadingView = new LinearLayout(hostActivity);
        loadingView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams loadParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(loadParams);
        loadingView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Giving the overlay a click listener makes it clickable, so while it is visible it takes
        // taps that would otherwise reach the list below it. It starts GONE until showLoading
        // runs.
        loadingView.setOnClickListener(new ActivityEmptyClickListener(this));
        loadingView.setVisibility(View.GONE);

        scrollView = new ScrollView(hostActivity);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(scrollParams);
        // A ScrollView accepts only one direct child, so every row goes into contentLayout rather
        // than into the ScrollView itself.
        scrollView.addView(contentLayout);

        refreshView = new PullToRefreshView(hostActivity);
        refreshView.setOrientation(LinearLayout.VERTICAL);
        // refreshListener is created by its field initializer during construction, so it already
        // exists when it is registered here.
        refreshView.setOnRefreshListener(refreshListener);
        LinearLayout.LayoutParams refreshViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        refreshView.setLayoutParams(refreshViewParams);
        refreshView.addView(scrollView);
        // The view is built in code rather than inflated from XML, so the framework never calls
        // onFinishInflate. Calling it by hand runs its setup after the scroll view child has been
        // added.
        refreshView.onFinishInflate();
        refreshView.setBackgroundColor(ScreenDimens.colorLightGrey);

        contentFrame = new FrameLayout(hostActivity);
        LinearLayout.LayoutParams contentFrameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentFrame.setLayoutParams(contentFrameParams);
        contentFrame.addView(refreshView);
        // This is added after refreshView, so the loading overlay is drawn on top of it inside the
        // FrameLayout.
        contentFrame.addView(loadingView);
        return contentFrame;
    }

    protected abstract void loadData();

    protected FrameLayout contentFrame;
    protected LinearLayout contentLayout;
    protected LinearLayout loadingView;

    protected ScrollView scrollView;

    private PullToRefreshView refreshView;

    private PullToRefreshView.PullToRefreshListener refreshListener = new PullRefreshListener(this);

    /**
     * Throws NullPointerException if called before onCreateView, because contentLayout is created
     * there.
     */
    protected void addContentView(View view) {
        contentLayout.addView(view);
    }

    /**
     * Makes the overlay visible and turns off pulling on the refresh view.
     */
    public void showLoading(String tips) {
        loadingView.setVisibility(View.VISIBLE);
        refreshView.setRefreshable(false);
    }

    /**
     * 框架中的影藏子界面loading条
     */

    public void onDataLoaded() {
        // Hides the overlay and calls onRefreshComplete with a label reading "Updated at:"
        // followed by the current date and time in the device's locale format.
        loadingView.setVisibility(View.GONE);
        refreshView.onRefreshComplete("更新于:" + new Date().toLocaleString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
