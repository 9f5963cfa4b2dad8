/*
 * Handles route search results for walking, driving and transit. Walking and driving results only
 * store the first route in the activity and show its approximate distance; nothing is drawn for
 * them. Transit results are drawn as an overlay that also receives marker clicks. A null result or
 * an error code shows a not-found toast instead.
 */
package com.raldara.ms.ui.business;

import android.widget.Toast;

import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

final class RoutePlanResultListener implements OnGetRoutePlanResultListener
{
  RoutePlanResultListener(BusinessRoutePlanActivity activity)
  {
    this.activity = activity;
  }

  final BusinessRoutePlanActivity activity;

  @Override
  public void onGetWalkingRouteResult(WalkingRouteResult result)
  {
    // The toast path covers both a missing result and every error code, so only error-free results
    // reach the distance text below.
    if ((result == null) || (result.error != SearchResult.ERRORNO.NO_ERROR)) {
      Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
      return;
    }
    if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
      return;
    }
    if (result.error == SearchResult.ERRORNO.NO_ERROR)
    {
      activity.routeLine = (RouteLine)result.getRouteLines().get(0);
      // Above 1000 meters the text switches to kilometers by dividing by 1000.0, so 1500 shows as
      // 1.5 kilometers, while 800 shows as 800 meters.
      if (activity.routeLine.getDistance() > 1000) {
        activity.walkDistanceText.setText("步行约" + activity.routeLine.getDistance() / 1000.0D + "公里");
      } else {
        activity.walkDistanceText.setText("步行约" + activity.routeLine.getDistance() + "米");
      }
    }
  }

  @Override
  public void onGetDrivingRouteResult(DrivingRouteResult result)
  {
    if ((result == null) || (result.error != SearchResult.ERRORNO.NO_ERROR)) {
      Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
      return;
    }
    if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
      return;
    }
    if (result.error == SearchResult.ERRORNO.NO_ERROR)
    {
      activity.routeLine = (RouteLine)result.getRouteLines().get(0);
      if (activity.routeLine.getDistance() > 1000) {
        activity.driveDistanceText.setText("驾车约" + activity.routeLine.getDistance() / 1000.0D + "公里");
      } else {
        activity.driveDistanceText.setText("驾车约" + activity.routeLine.getDistance() + "米");
      }
    }
  }

  @Override
  public void onGetTransitRouteResult(TransitRouteResult result)
  {
    if ((result == null) || (result.error != SearchResult.ERRORNO.NO_ERROR)) {
      Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
      return;
    }
    if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
      return;
    }
    if (result.error == SearchResult.ERRORNO.NO_ERROR)
    {
      // Transit routes get no distance text. The overlay is stored in routeOverlay and set as the
      // marker click listener, then filled, added and zoomed in that order.
      activity.routeLine = (RouteLine)result.getRouteLines().get(0);
      TransitRouteOverlay transitOverlay = activity.new TransitOverlay(activity.baiduMap);
      activity.baiduMap.setOnMarkerClickListener(transitOverlay);
      activity.routeOverlay = transitOverlay;
      transitOverlay.setData(result.getRouteLines().get(0));
      transitOverlay.addToMap();
      transitOverlay.zoomToSpan();
    }
  }
}
