/*
 * Wraps location client setup and map camera moves, and keeps city, latitude and longitude in
 * public static fields that any code can read, with both coordinates starting at 0.0.
 * startLocation builds a client with a 20000 ms scan span, registers a LocationUpdateListener on
 * it and starts it. initMapLocation picks a centre point from the activity's intent extras or from
 * a fixed default, then animates the map there through animateMapTo.
 */
package com.raldara.ms.ui.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

public class LocationHelper {
    public static String city;
    public static double latitude = 0.0;
    public static double longitude = 0.0;

    public static LocationClient createLocationClient(Context context, int scanMillis) {
        LocationClient client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        option.setProdName("LocationDemo");
        // A scanMillis of 0 or less leaves the scan span unset, so the client keeps its default.
        if (scanMillis > 0) {
            option.setScanSpan(scanMillis);
        }
        option.SetIgnoreCacheException(true);
        client.setLocOption(option);
        return client;
    }

    public static LatLng initMapLocation(Activity activity, BaiduMap map, int zoomLevel) {
        LatLng defaultPoint;
        Intent intent = activity.getIntent();
        // Both extras must be present; if only one is, the fixed default point is used for both
        // coordinates.
        if (intent.hasExtra("latitude") && intent.hasExtra("longitude")) {
            double lat = intent.getDoubleExtra("latitude", 22.56);
            double lng = intent.getDoubleExtra("longitude", 114.064);
            defaultPoint = new LatLng(lat, lng);
        } else {
            defaultPoint = new LatLng(22.56, 114.064);
        }
        animateMapTo(map, defaultPoint, zoomLevel);
        return defaultPoint;
    }

    public static void startLocation(Context context) {
        LocationClient client = createLocationClient(context, 20000);
        client.registerLocationListener(new LocationUpdateListener());
        client.start();
    }

    public static void animateMapTo(BaiduMap map, LatLng center, int zoom) {
        MapStatus status;
        // A zoom of 0 or less builds the status from the target alone and leaves zoom out of it.
        if (zoom > 0) {
            MapStatus.Builder builder = new MapStatus.Builder();
            status = builder.target(center).zoom(zoom).build();
        } else {
            MapStatus.Builder builder = new MapStatus.Builder();
            status = builder.target(center).build();
        }
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(status);
        map.animateMapStatus(update);
    }
}
