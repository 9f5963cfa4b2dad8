/*
 * Receives route search results for walking, driving and transit, and draws the first returned
 * route on the map. A null result or any error code shows a short not-found toast and stops. On
 * success it stores the route in the activity and shows an approximate distance for walking and
 * driving. It then installs an overlay that also becomes the map's marker click listener.
 */
package com.raldara.ms.ui.business;

import android.widget.Toast;

import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

final class RoutePlanOverlayResultListener implements OnGetRoutePlanResultListener
{
  RoutePlanOverlayResultListener(BusinessRoutePlanActivity activity)
  {
    this.activity = activity;
  }

  final BusinessRoutePlanActivity activity;

  @Override
  public void onGetWalkingRouteResult(WalkingRouteResult result)
  {
    // A result that is null or carries an error code ends here after the toast, so the steps below
    // only see results without an error.
    if ((result == null) || (result.error != SearchResult.ERRORNO.NO_ERROR)) {
      Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
      return;
    }
    if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
      return;
    }
    if (result.error == SearchResult.ERRORNO.NO_ERROR)
    {
      // Only the first route line is used; it is kept in routeLine.
      activity.routeLine = (RouteLine)result.getRouteLines().get(0);
      // Distances over 1000 meters are divided by 1000.0 and shown in kilometers, so 2500 shows as
      // 2.5 kilometers. Exactly 1000 stays in meters and shows as 1000.
      if (activity.routeLine.getDistance() > 1000) {
        activity.walkDistanceText.setText("步行约" + activity.routeLine.getDistance() / 1000.0D + "公里");
      } else {
        activity.walkDistanceText.setText("步行约" + activity.routeLine.getDistance() + "米");
      }
      // The overlay is an inner class of the activity, so it is built with activity.new. It is
      // also kept in routeOverlay so the activity holds a reference to the drawn route.
      WalkingRouteOverlay walkingOverlay = activity.new WalkingOverlay(activity.baiduMap);
      activity.baiduMap.setOnMarkerClickListener(walkingOverlay);
      activity.routeOverlay = walkingOverlay;
      walkingOverlay.setData(result.getRouteLines().get(0));
      walkingOverlay.addToMap();
      // setData must come before addToMap, and zoomToSpan comes last so the camera fits the route
      // that was just added.
      walkingOverlay.zoomToSpan();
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
      DrivingRouteOverlay drivingOverlay = activity.new DrivingOverlay(activity.baiduMap);
      activity.routeOverlay = drivingOverlay;
      activity.baiduMap.setOnMarkerClickListener(drivingOverlay);
      drivingOverlay.setData(result.getRouteLines().get(0));
      drivingOverlay.addToMap();
      drivingOverlay.zoomToSpan();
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
      // Transit results show no distance text; they only store the route and draw it.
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
