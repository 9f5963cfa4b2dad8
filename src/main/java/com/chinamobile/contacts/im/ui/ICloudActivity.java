/*
 * Base activity that wraps each screen's layout below an IcloudActionBar and can swap that bar for
 * a temporary action mode. setContentView(int) builds the bar-plus-content layout and keeps the
 * window's content frame as root. startIcloudActionMode hides the bar and appends menu layouts to
 * root; destoryIcloudActionMode, reached directly, from the back key or from onPause, removes them
 * again. The menu key is routed to the action bar's more button unless an active mode, a hidden
 * bar or a fragment without an options menu blocks it. A receiver registered in onCreate and
 * removed in onDestroy finishes the activity on the finish broadcast.
 */
package com.chinamobile.contacts.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBar;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionMenu;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionMode;

import java.util.List;

/**
 * A base activity class to build UI with the new icloud UI: it places the
 * icloud action bar above the content and finishes on the finish broadcast.
 */
public class ICloudActivity extends FragmentActivity {

    private LayoutInflater inflater;
    private View contentView;

    /**
     * Non-null only while an action mode is active; onBackPressed, onKeyUp and onPause test it.
     */
    protected IcloudActionMode actionMode;

    private LinearLayout layout;
    /**
     * The window's android.R.id.content frame; the action mode's menu views are added to and
     * removed from its end.
     */
    private FrameLayout root;

    /**
     * Created in setContentView(int), so the methods that use it need that call first.
     */
    private IcloudActionBar mActionBar;
    private android.view.WindowManager.LayoutParams iabParams;

    private BroadcastReceiver mRefreshReceiver;

    private IcloudActionMenu actionMenu;
    private IcloudActionMode.Callback callback;
    private boolean mHasOptionsMenu = true;
    /**
     * Number of menu views currently appended to root; destoryIcloudActionMode counts it back down
     * to 0.
     */
    private int addedMenuCount;

    /**
     * The top menu then the bottom menu are added last to the content root;
     * destoryIcloudActionMode removes exactly those last children, so nothing else may be
     * added to root while the mode is active.
     */
    private void addActionModeView(IcloudActionMenu menu) {
        // A menu left at 0 was not chosen by the callback and is not added.
        for (int menuRes : new int[] { actionMenu.getTopMenu(), actionMenu.getBottomMenu() }) {
            // Inflating with root as parent attaches each menu as a direct child at the end of
            // root.
            if (menuRes != 0) {
                View.inflate(this, menuRes, root);
                addedMenuCount++;
            }
        }
    }

    private void removeExtraView() {
        // INVISIBLE keeps the bar's space in the layout; onBackPressed and onKeyUp treat any state
        // other than VISIBLE as hidden.
        mActionBar.setVisibility(View.INVISIBLE);

    }

    /**
     * Does nothing unless a mode and its menu are both set. The callback is told first, while the
     * menu views are still attached.
     */
    public void destoryIcloudActionMode() {
        if (actionMode != null && actionMenu != null) {
            callback.onDestroyActionMode(actionMode);
            // Removes the menu views added by addActionModeView, last first, because they were
            // appended to the end of root.
            for (; addedMenuCount > 0; addedMenuCount--) {
                root.removeViewAt(root.getChildCount() - 1);
            }
            // Shows the bar again and clears both fields, so a repeated call does nothing.
            mActionBar.setVisibility(View.VISIBLE);
            actionMode = null;
            actionMenu = null;
        }
    }

    @Override
    public void finish() {
        // The animation override comes right after super.finish so it replaces the default exit
        // transition.
        super.finish();
        overridePendingTransition(R.anim.activity_finish_in,
                R.anim.activity_finish_out);
    }

    public IcloudActionBar getIcloudActionBar() {
        return mActionBar;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an action mode, then re-shows a hidden action bar, and only then
        // leaves the screen.
        if (actionMode != null) {
            destoryIcloudActionMode();
        } else if (mActionBar.getVisibility() != View.VISIBLE) {
            mActionBar.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before any setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRefreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.raldara.ms.ui.FINISH");
        // On API 33 and up the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mRefreshReceiver,filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mRefreshReceiver,filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, which must have happened for this call to
        // succeed.
        unregisterReceiver(mRefreshReceiver);
        mRefreshReceiver =null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The menu key is consumed without effect while an action mode is active, options are
            // off, the bar is hidden, or any ICloudFragment reports no options menu.
            // ICloudFragment starts with none, so it must call setHasOptionsMenu(true) for the key
            // to work.
            case KeyEvent.KEYCODE_MENU:
                if (actionMode != null) {
                    return true;
                }
                if (!mHasOptionsMenu) {
                    return true;
                }
                if (mActionBar.getVisibility() != View.VISIBLE) {
                    return true;
                }
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager != null) {
                    List<Fragment> fragments = fragmentManager
                            .getFragments();
                    if (fragments != null) {
                        // Scans from the last fragment to the first and stops at the first
                        // ICloudFragment without a menu.
                        for (int i = fragments.size() - 1; i >= 0; --i) {
                            Fragment fragment = fragments.get(i);
                            if (fragment != null
                                    && fragment instanceof ICloudFragment) {
                                if (!((ICloudFragment) fragment)
                                        .isHasOptionsMenu()) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                if (mActionBar != null
                        && mActionBar.getActionBarMoreListener() != null) {
                    // Clicks the more button with the shared listener, preferring the up-title
                    // button and falling back to the list-navigation one. If neither exists, the
                    // key goes to super.
                    ImageButton view = mActionBar.getDisplayAsUpTitleIBMore();
                    if (view != null) {
                        mActionBar.getActionBarMoreListener().onClick(view);
                        return true;
                    } else {
                        view = mActionBar.getListNavigationMoreBtn();
                        if (view != null) {
                            mActionBar.getActionBarMoreListener()
                                    .onClick(view);
                            return true;
                        }
                    }
                }
                break;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ending the mode here keeps its menu views from outliving the visible screen.
        if (actionMode != null) {
            destoryIcloudActionMode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Builds a vertical stack: the action bar at full width and wrapped height, then the
        // inflated layout filling the rest.
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Looked up before the new layout is set; the content frame itself stays, and only its
        // children change.
        root = (FrameLayout) findViewById(android.R.id.content);

        mActionBar = new IcloudActionBar(this);
        iabParams = new WindowManager.LayoutParams();
        iabParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        iabParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        layout.addView(mActionBar, iabParams);
        // Inflated with no parent, so the layout's own root parameters are dropped and replaced by
        // the MATCH_PARENT ones below.
        contentView = inflater.inflate(layoutResID, null);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.addView(contentView, layoutParams);
        // Calls the View overload, not this one, so there is no recursion.
        setContentView(layout);
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        // Amounts to a plain assignment; the flag is read by onKeyUp.
        if (hasMenu != mHasOptionsMenu) {
            mHasOptionsMenu = hasMenu;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
    }

    public IcloudActionMode startIcloudActionMode(IcloudActionMode.Callback callback) {

        // Rejects null before any state changes.
        if (callback == null) {
            throw new IllegalArgumentException(
                    "IcouldActionMode callback can not be null.");
        }
        this.callback = callback;
        actionMenu = new IcloudActionMenu();
        // The callback receives the current actionMode here, which is null when no mode is active,
        // because the new mode is created only after the menu views are added.
        callback.onCreateActionMode(actionMode, actionMenu);
        // The bar is hidden before the menus are appended; onPrepareActionMode then gets the new
        // mode together with the same menu.
        removeExtraView();
        addActionModeView(actionMenu);
        actionMode = new IcloudActionMode(this, callback);
        callback.onPrepareActionMode(actionMode, actionMenu);
        return actionMode;
    }
    
    private class RefreshReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the only action in the filter and finishes with the custom exit animation.
            if (intent.getAction().equals("com.raldara.ms.ui.FINISH")) {
                finish();
            }
        }
        
    }
}
