/*
 * Handles taps on the route plan map: a tap on empty map closes any open info window, and taps on
 * a point of interest are answered with false and nothing else.
 */
package com.raldara.ms.ui.business;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

final class BusinessMapClickListener implements BaiduMap.OnMapClickListener
{
  BusinessMapClickListener(BusinessRoutePlanActivity activity)
  {
    this.activity = activity;
  }

  final BusinessRoutePlanActivity activity;

  @Override
  public boolean onMapPoiClick(MapPoi poi)
  {
    return false;
  }

  @Override
  public void onMapClick(LatLng latLng)
  {
    activity.baiduMap.hideInfoWindow();
  }
}
