/*
 * Shows a tappable list of map sections for one of three types chosen by the "maptype" extra: 0
 * for business halls, 1 for WLAN spots and 2 for campus WLAN spots. Each type has its own MapInfo
 * cache in static AppState fields, created on first use by getMapInfo, so results outlive this
 * activity. onCreate builds the screen and renders the cache at once. getStatusBarHeight starts a
 * load, and the load callbacks post message 0 or -1 to the handler, which re-renders through
 * showInfo. A "stopRefresh" broadcast from onRefresh reaches the receiver registered in onCreate,
 * which ends the pull-to-refresh animation.
 */
package com.raldara.ms.ui.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.MapInfo;
import com.raldara.ms.ui.entity.MapInfo.MapSection;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.ShopService;
import com.raldara.ms.ui.request.WifiLoader;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.view.new5.WangLuoErrorItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 营业厅列表界面
 */
public class MapAreaActivity extends BjBaseActivity implements HttpService.DataListener, PullToRefreshBase.OnRefreshListener {
    /**
     * 0, 1 or 2 from the "maptype" extra, defaulting to 0; it picks the cache, the title and which
     * loader getStatusBarHeight runs.
     */
    int mapType;
    private ShopService areaTask;
    private WifiLoader itemTask;

    /**
     * Creates an empty MapInfo for the type the first time, so types 0 to 2 never return null; any
     * other type returns null.
     */
    public static MapInfo getMapInfo(int maptype) {
        switch (maptype) {
            case 0:
                if (null == AppState.userCache)
                    AppState.userCache = new MapInfo();
                return AppState.userCache;
            case 1:
                if (null == AppState.pageCache)
                    AppState.pageCache = new MapInfo();
                return AppState.pageCache;
            case 2:
                if (null == AppState.tempCache)
                    AppState.tempCache = new MapInfo();
                return AppState.tempCache;

        }
        return null;
    }

    /**
     * Any type outside 0 to 2 returns null.
     */
    public static String getTitle(int maptype) {
        switch (maptype) {
            case 0:
                return "营业厅";
            case 1:
                return "WLAN分布";
            case 2:
                return "校园WLAN分布";
        }
        return null;
    }

    /**
     * A resultCode of 0 counts as success, and every other code is routed to showError.
     */
    void showInfo(MapInfo map) {
        if (map.resultCode == 0)
            showSections(map);
        else
            showError(map);
    }

    private void showSections(MapInfo map) { // 板块列表模板
        // Removing all rows first lets this run again after each finished load without doubling
        // the list.
        itemsLayout.removeAllViews();
        View view;
        // n is a first-row flag: 0 before the first section, then 1. For three sections this gives
        // section, divider, section, divider, section.
        int n = 0;
        for (MapSection section : map.sections) {
            if (n != 0) { // 第一个section不用分割线
                view = new View(this);
                view.setBackgroundColor(ScreenDimens.colorGreyBorder);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                itemsLayout.addView(view); // 分割线
            }
            n = 1;
            TextView tv = new TextView(this);
            tv.setText(section.name);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv.setTextColor(Color.BLACK);
            ImageView more = new ImageView(this);
            more.setBackgroundResource(R.drawable.arrow);
            // A square arrow, 26 units scaled to the screen, pinned to the right edge and centred
            // vertically.
            android.widget.RelativeLayout.LayoutParams wc = new RelativeLayout.LayoutParams(ScreenDimens.scaleToScreen(26), ScreenDimens.scaleToScreen(26));
            wc.addRule(RelativeLayout.CENTER_VERTICAL);
            wc.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            more.setLayoutParams(wc);
            RelativeLayout item = new RelativeLayout(this);
            item.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen26, ScreenDimens.dimen10, ScreenDimens.dimen26);
            item.addView(tv);
            item.addView(more);
            // The tag carries the section, so the shared MapItemOpenListener can tell which row
            // was tapped.
            item.setTag(section);
            item.setOnClickListener(new MapItemOpenListener(this));
            itemsLayout.addView(item);
        }
    }

    void showError(MapInfo map) {
        // Shows the cache's remark, or a default if orDefaultMsg supplies one, then shows the
        // error view; rows already on screen stay.
        Toast.makeText(this, BjApplication.orDefaultMsg(map.remark), Toast.LENGTH_SHORT).show();
        setNetworkErrorVisible(true);
    }

    private LinearLayout itemsLayout;
    PullToRefreshScrollView scrollView;

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Reads the type 1 and type 2 caches whatever the current type is, creating them if
        // absent. Only when both are checked does it return without broadcasting.
        if (getMapInfo(1).checked && getMapInfo(2).checked)
            return;
        else
            sendBroadcast(new Intent("stopRefresh"));

    }

    private WangLuoErrorItem errorItem;

    /**
     * Starts loading for the current type. Type 0 loads shops into AppState.userCache. Types 1
     * and 2 share one WifiLoader given both wlan and campus infos, and each passes its own checked
     * flag.
     */
    protected void getStatusBarHeight() {
        if (mapType == 0) {
            // AppState.userCache must already be non-null here; getMapInfo(0) in onCreate
            // ensures this only when the type is 0.
            areaTask = new ShopService(this, AppState.userCache, this);
            // loadShops returns a boolean, and neither branch acts on it.
            if (areaTask.loadShops())
                ;
        }
        else {
            itemTask = new WifiLoader(MapAreaActivity.this, AppState.pageCache, AppState.tempCache,
                    MapAreaActivity.this);
            // Both caches go to one loader, so types 1 and 2 differ only in which checked flag
            // they pass.
            if (mapType == 1) {
                itemTask.loadWifi(AppState.pageCache.checked);
            }
            else if (mapType == 2) {
                itemTask.loadWifi(AppState.tempCache.checked);

            }
        }
    }

    @Override
    public void loadDataError(int typeId, String msg) {
        // typeId and msg are ignored; showError later reads the message from the cache's remark
        // instead.
        handler.sendEmptyMessage(-1);
    }

    @Override
    public void loadDataFinish() {
        // Views are not touched here: the handler does the re-render on its own looper thread.
        handler.sendEmptyMessage(0);
    }

    /**
     * Only the "stopRefresh" action ends the refresh; any other action is ignored.
     */
    private BroadcastReceiver stopRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("stopRefresh".equals(action)) {
                scrollView.onRefreshComplete();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapType = getIntent().getIntExtra("maptype", 0);
        // From API 33, RECEIVER_NOT_EXPORTED can be passed so the receiver takes no broadcasts
        // from other apps. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stopRefreshReceiver, new IntentFilter("stopRefresh"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stopRefreshReceiver, new IntentFilter("stopRefresh"));
        }
        setTitle(getTitle(mapType), false);
        // The layout must be added before the findViewById calls below, which would otherwise
        // return null.
        addContentView(getLayoutInflater().inflate(R.layout.activity_maparea, null));
        scrollView = (PullToRefreshScrollView) findViewById(R.id.sv);
        // The error view comes from the base activity; it stays hidden until showError. Tapping it
        // goes to MapAreaRefreshButtonListener.
        errorItem = getNetworkErrorView();
        setNetworkErrorVisible(false);
        errorItem.setOnClickListener(new MapAreaRefreshButtonListener(this));
        // 设置滚动条
        scrollView.setVerticalScrollBarEnabled(false);
        itemsLayout = (LinearLayout) findViewById(R.id.itemsLayout);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        ScreenDimens.setBackgroundStyle(itemsLayout, Color.WHITE, true, true);
        setRightVisibility(1);

        // The cast needs the scroll view's layout params to be LinearLayout params; any other
        // parent type throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        scrollView.setLayoutParams(params);
        // Pulling is turned off here, so the refresh machinery is only reached if another caller
        // changes the mode.
        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        // On a first visit this renders a freshly created, empty MapInfo.
        showInfo(getMapInfo(mapType));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering must stay paired with the registration in onCreate.
        unregisterReceiver(stopRefreshReceiver);

    }

    private PullToRefreshBase.OnPullRefreshListener refreshListener2 = new MapAreaRefreshListener(this);

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Message
     * 0 re-renders, -1 shows the error, and any other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0: {
                    showInfo(getMapInfo(mapType));
                    break;
                }
                case -1: {
                    showError(getMapInfo(mapType));
                    break;
                }
                default:
                    return;
            }
        }
    };
}
