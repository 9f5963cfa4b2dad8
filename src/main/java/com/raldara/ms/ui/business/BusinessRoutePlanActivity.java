package com.raldara.ms.ui.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;

/**
 * Route from the user's position to a business hall, on foot or by car; the walking route is
 * asked for when the screen opens.
 */
public class BusinessRoutePlanActivity extends BjBaseActivity {

    public static void launch(Context context, String name, double latitude, double longitude) {
        Intent intent = new Intent(context, BusinessRoutePlanActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        context.startActivity(intent);
    }

    private MapView mapView;
    BaiduMap baiduMap;
    RoutePlanSearch routeSearch;
    RouteLine routeLine;
    OverlayManager routeOverlay;
    double destLatitude, destLongitude;
    ImageView walkIcon, driveIcon;
    TextView walkDistanceText, driveDistanceText;

    class WalkingOverlay extends WalkingRouteOverlay {
        WalkingOverlay(BaiduMap map) {
            super(map);
        }
    }

    class DrivingOverlay extends DrivingRouteOverlay {
        DrivingOverlay(BaiduMap map) {
            super(map);
        }
    }

    class TransitOverlay extends TransitRouteOverlay {
        TransitOverlay(BaiduMap map) {
            super(map);
        }
    }

    private ImageView newMode(LinearLayout bar, int icon, TextView distance, View.OnClickListener listener) {
        LinearLayout mode = new LinearLayout(this);
        mode.setGravity(Gravity.CENTER_VERTICAL);
        mode.setOnClickListener(listener);
        ImageView image = new ImageView(this);
        image.setImageResource(icon);
        mode.addView(image);
        distance.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
        mode.addView(distance);
        bar.addView(mode, new LinearLayout.LayoutParams(0, -2, 1));
        return image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        destLatitude = intent.getDoubleExtra("latitude", 0);
        destLongitude = intent.getDoubleExtra("longitude", 0);
        setTitle(intent.getStringExtra("name"), false);
        setRightVisibility(1);

        LinearLayout bar = new LinearLayout(this);
        walkDistanceText = new TextView(this);
        driveDistanceText = new TextView(this);
        walkIcon = newMode(bar, R.drawable.route_walk_press, walkDistanceText, new WalkingRouteClickListener(this));
        driveIcon = newMode(bar, R.drawable.route_car_normal, driveDistanceText, new DrivingRouteClickListener(this));
        TextView list = new TextView(this);
        list.setText("列表");
        list.setGravity(Gravity.CENTER);
        list.setOnClickListener(new BusinessListClickListener(this));
        bar.addView(list, new LinearLayout.LayoutParams(0, -2, 1));
        addContentView(bar);

        mapView = new MapView(this);
        addContentView(mapView);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(new BusinessMapClickListener(this));
        LocationHelper.animateMapTo(baiduMap, new LatLng(destLatitude, destLongitude), 15);
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(new RoutePlanOverlayResultListener(this));
        new WalkingRouteClickListener(this).onClick(null);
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
        routeSearch.destroy();
        super.onDestroy();
    }
}
