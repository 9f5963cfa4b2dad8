/*
 * Starts a walking route search from the position held in LocationHelper to the activity's
 * destination coordinates. It also switches the mode icons to show walking as selected. The search
 * runs asynchronously, and its result comes back through an OnGetRoutePlanResultListener.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.FileLogger;

final class WalkingRouteClickListener implements View.OnClickListener
{
  WalkingRouteClickListener(BusinessRoutePlanActivity activity)
  {
    this.activity = activity;
  }

  final BusinessRoutePlanActivity activity;

  @Override
  public void onClick(View view)
  {
    // Resetting routeLine and clearing the map first removes the previous route, so an old route
    // is not left on screen while the new search runs.
    activity.routeLine = null;
    activity.baiduMap.clear();
    PlanNode startNode = PlanNode.withLocation(new LatLng(LocationHelper.latitude, LocationHelper.longitude));
    FileLogger.log("1", "stNode===>" + LocationHelper.latitude);
    PlanNode endNode = PlanNode.withLocation(new LatLng(activity.destLatitude, activity.destLongitude));
    activity.routeSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
    // Driving icon normal, walking icon pressed, the reverse of what the driving listener sets.
    activity.driveIcon.setImageResource(R.drawable.route_car_normal);
    activity.walkIcon.setImageResource(R.drawable.route_walk_press);
  }
}
