package com.raldara.ms.ui.business;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.business.adapter.PoiListAdapter;
import com.raldara.ms.ui.entity.MapInfo;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.ShopService;
import com.raldara.ms.ui.request.WifiLoader;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Map start screen of the business halls (maptype 0), WLAN (1) and campus WLAN (2): loads the
 * places of its type and shows the map; for halls a nearby search shows the three nearest. The
 * list button opens the places as a list.
 */
public class BusinessMainActivity extends BjBaseActivity {

    int mapType;
    boolean hasLocation, mapLoaded, isExiting;
    private MapView mapView;
    BaiduMap baiduMap;
    PoiSearch poiSearch;
    EditText searchInput;
    LinearLayout resultLayout, listLayout;
    LinearLayout firstRow, secondRow, thirdRow;
    TextView index1View, name1View, address1View, distanceText1;
    TextView index2View, name2View, address2View, distanceText2;
    TextView index3View, name3View, address3View, distanceText3;
    double distance1, distance2, distance3;
    final List<PoiInfo> poiList = new ArrayList<PoiInfo>();
    final List<PoiInfo> displayPois = new ArrayList<PoiInfo>();
    LatLng currentLatLng;
    PoiListAdapter poiAdapter;
    Dialog detailDialog;
    final Handler handler = new BusinessHandler(this);

    class MarkerPoiOverlay extends PoiOverlay {
        MarkerPoiOverlay(BaiduMap map) {
            super(map);
        }
    }

    void showErrorView() {
        setNetworkErrorVisible(true);
    }

    private TextView newText(LinearLayout parent, int weight) {
        TextView view = new TextView(this);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
        view.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        parent.addView(view, new LinearLayout.LayoutParams(weight == 0 ? -2 : 0, -2, weight));
        return view;
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(this);
        row.setBackgroundColor(Color.WHITE);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setVisibility(View.GONE);
        resultLayout.addView(row);
        return row;
    }

    private TextView newButton(LinearLayout parent, String text, View.OnClickListener listener) {
        TextView button = newText(parent, 1);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(R.drawable.monthon);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapType = getIntent().getIntExtra("maptype", 0);
        String subtitle = getIntent().getStringExtra("subtitle");
        setTitle(TextUtils.isEmpty(subtitle) ? MapAreaActivity.getTitle(mapType) : subtitle, false);
        setRightVisibility(1);
        detailDialog = new Dialog(this);

        LinearLayout searchBar = new LinearLayout(this);
        searchInput = new EditText(this);
        searchInput.setHint("请输入营业厅名称或地址");
        searchBar.addView(searchInput, new LinearLayout.LayoutParams(0, -2, 3));
        newButton(searchBar, "搜索", new NearbySearchClickListener(this));
        searchBar.setVisibility(mapType == 0 ? View.VISIBLE : View.GONE);
        addContentView(searchBar);

        resultLayout = new LinearLayout(this);
        resultLayout.setOrientation(LinearLayout.VERTICAL);
        resultLayout.setVisibility(View.GONE);
        firstRow = newRow();
        index1View = newText(firstRow, 0);
        name1View = newText(firstRow, 2);
        address1View = newText(firstRow, 3);
        distanceText1 = newText(firstRow, 0);
        secondRow = newRow();
        index2View = newText(secondRow, 0);
        name2View = newText(secondRow, 2);
        address2View = newText(secondRow, 3);
        distanceText2 = newText(secondRow, 0);
        thirdRow = newRow();
        index3View = newText(thirdRow, 0);
        name3View = newText(thirdRow, 2);
        address3View = newText(thirdRow, 3);
        distanceText3 = newText(thirdRow, 0);
        addContentView(resultLayout);

        listLayout = new LinearLayout(this);
        newButton(listLayout, "列表", new MapNavigationClickListener(this));
        newButton(listLayout, "返回", new BackClickListener(this));
        listLayout.setVisibility(View.GONE);
        addContentView(listLayout);

        mapView = new MapView(this);
        addContentView(mapView);
        baiduMap = mapView.getMap();
        currentLatLng = LocationHelper.initMapLocation(this, baiduMap, 15);
        LocationHelper.startLocation(this);
        hasLocation = LocationHelper.latitude != 0.0 || LocationHelper.longitude != 0.0;
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new PoiSearchResultListener(this));

        // the places of this type; BusinessHandler shows the list button once they are in
        HttpService.DataListener loaded = new HttpService.DataListener() {
            public void loadDataError(int code, String msg) {
                handler.sendEmptyMessage(1);
            }

            public void loadDataFinish() {
                handler.sendEmptyMessage(0);
            }
        };
        MapInfo info = MapAreaActivity.getMapInfo(mapType);
        DialogUtil.showProgress(this, null, null);
        if (mapType == 0) {
            new ShopService(this, info, loaded).loadShops();
        } else {
            // one request fills both WLAN lists
            MapAreaActivity.getMapInfo(1);
            MapAreaActivity.getMapInfo(2);
            new WifiLoader(this, AppState.pageCache, AppState.tempCache, loaded).loadWifi(info.checked);
        }
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        poiSearch.destroy();
        super.onDestroy();
    }
}
