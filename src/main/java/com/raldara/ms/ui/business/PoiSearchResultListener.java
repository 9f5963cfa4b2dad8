/*
 * Receives Baidu POI search results for the business main screen. A list result clears the map and
 * the shared lists and draws markers through the activity's MarkerPoiOverlay. It then sorts the
 * POIs by distance from LocationHelper's position, publishes them as AppState.itemList and fills
 * up to three summary rows. A detail result opens the activity's detailDialog with the mapdialog
 * layout.
 */
package com.raldara.ms.ui.business;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.business.adapter.PoiListAdapter;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PoiSearchResultListener implements OnGetPoiSearchResultListener {
  final BusinessMainActivity activity;

  PoiSearchResultListener(BusinessMainActivity activity) {
    this.activity = activity;
  }

  /**
   * Reorders activity.poiList in place, so currentLatLng must be set first. It maps each POI's
   * distance to the POI, sorts the distances with DoubleAscendingComparator, then rebuilds the
   * list by looking each sorted distance up in the map.
   */
  private void sortPoisByDistance() {
    List<Double> distanceList = new ArrayList<Double>();
    Map<Double, PoiInfo> distPoiInfoMap = new HashMap<Double, PoiInfo>();
    for (PoiInfo info : activity.poiList) {
      Double distance = new Double(0);
      distance =
          DistanceUtil.getDistance(info.location, activity.currentLatLng);
      distanceList.add(distance);
      distPoiInfoMap.put(distance, info);
      FileLogger.info(activity.pageSimpleName, "distance=" + distance + "&poiinfo="
          + info);
    }
    FileLogger.info(activity.pageSimpleName, "distPoiInfoMapsize="
        + distPoiInfoMap.size());
    Collections.sort(distanceList, new DoubleAscendingComparator(this));
    // Clearing is safe only here, after the map holds every POI the rebuild reads back.
    activity.poiList.clear();
    for (Double d : distanceList) {
      FileLogger.debug(activity.pageSimpleName, "sort distance=" + d);
      activity.poiList.add(distPoiInfoMap.get(d));
    }

    FileLogger.info(activity.pageSimpleName, "poiinfossize="
        + activity.poiList.size());
  }

  @Override
  public void onGetPoiDetailResult(PoiDetailResult result) {
    // Any error other than NO_ERROR shows a not-found toast and hides the progress dialog.
    if (result.error != SearchResult.ERRORNO.NO_ERROR) {
      Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
      DialogUtil.hideProgress();
    } else {
      DialogUtil.hideProgress();
      View layout =
          LayoutInflater.from(activity).inflate(R.layout.mapdialog, null);
      TextView textView = (TextView) layout.findViewById(R.id.shopName);
      TextView shopTime = (TextView) layout.findViewById(R.id.shoptime);
      Button queren = (Button) layout.findViewById(R.id.queren);
      Button route = (Button) layout.findViewById(R.id.route);
      textView.setText(result.getName());
      shopTime.setText("地址：" + result.getAddress() + "\n营业时间："
          + result.getShopHours());
      // Back cancels the dialog but a touch outside does not. show() runs before the inflated
      // layout is set as the window's content.
      activity.detailDialog.setCancelable(true);
      activity.detailDialog.setCanceledOnTouchOutside(false);
      activity.detailDialog.show();
      activity.detailDialog.getWindow().setContentView(layout);
      queren.setOnClickListener(new DismissPopupListener(this));
      route.setOnClickListener(new RoutePlanDetailListener(this, result));
    }
  }

  @Override
  public void onGetPoiResult(PoiResult result) {
    // A null result or RESULT_NOT_FOUND returns here with a toast and leaves the map and lists
    // untouched.
    if (result == null
        || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
      DialogUtil.hideProgress();
      Toast.makeText(activity, "没有找到检索结果", Toast.LENGTH_LONG).show();
      return;
    }
    DialogUtil.hideProgress();
    // Both panels become visible for every other error code too, including AMBIGUOUS_KEYWORD.
    activity.resultLayout.setVisibility(View.VISIBLE);
    activity.listLayout.setVisibility(View.VISIBLE);
    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
      // Old markers are removed before the new overlay becomes the marker-click handler;
      // zoomToSpan fits the view to the results.
      activity.baiduMap.clear();
      PoiOverlay overlay =
          activity.new MarkerPoiOverlay(activity.baiduMap);
      activity.baiduMap.setOnMarkerClickListener(overlay);
      overlay.setData(result);
      overlay.addToMap();
      overlay.zoomToSpan();
      // All three lists are emptied together so no item from an earlier search remains.
      activity.poiList.clear();
      activity.displayPois.clear();
      AppState.itemList.clear();
      List<String> suggestions = new ArrayList<String>();
      for (int i = 0; i < result.getAllPoi().size(); i++) {
        PoiInfo info = result.getAllPoi().get(i);
        System.out.println(info.city + " " + (i + 1) + "-" + info.name
            + " " + info.uid);
        FileLogger.info("1", info.name);
        activity.poiList.add(info);
        suggestions.add((i + 1) + "-" + info.name);
      }
      // Taken right before sorting, because the sort and the row distances all measure from this
      // point.
      activity.currentLatLng =
          new LatLng(LocationHelper.latitude,
              LocationHelper.longitude);

      sortPoisByDistance();
      if (AppState.itemList == null) {
        AppState.itemList = new ArrayList<PoiInfo>();
      }
      // itemList now refers to the same list object as poiList, so a later change to one shows
      // through the other.
      AppState.itemList = activity.poiList;
      // The break fires after index 3 is added, so up to four POIs reach displayPois. Example: 10
      // results give indices 0 to 3.
      for (int j = 0; j < activity.poiList.size(); j++) {
        activity.displayPois.add(activity.poiList.get(j));
        if (j == 3) {
          break;
        }
      }
      activity.poiAdapter =
          new PoiListAdapter(activity, activity.displayPois,
              activity.currentLatLng);
      // Row one shows the first POI after sorting and uses the red marker with no index text.
      activity.distance1 =
          DistanceUtil.getDistance(activity.currentLatLng,
              activity.poiList.get(0).location);
      activity.firstRow.setVisibility(View.VISIBLE);
      activity.index1View.setText("");
      activity.index1View.setBackgroundResource(R.drawable.serach_red);
      activity.name1View.setText(activity.poiList.get(0).name);
      activity.name1View.setSingleLine();
      activity.name1View.setEllipsize(TextUtils.TruncateAt.END);
      activity.address1View.setText(activity.poiList.get(0).address);
      activity.address1View.setSingleLine();
      activity.address1View.setEllipsize(TextUtils.TruncateAt.END);
      // The distance is cut to whole meters. Above 1000 it is shown in kilometres as the cut value
      // divided by 1000.0. Example: 1534.7 shows as 1.534公里, 856.2 as 856m, and exactly 1000 as
      // 1000m.
      if (new Double(activity.distance1).intValue() > 1000) {
        activity.distanceText1.setText(new Double(activity.distance1)
            .intValue() / 1000.0 + "公里");
      } else {
        activity.distanceText1.setText(new Double(activity.distance1)
            .intValue() + "m");
      }

      // Rows two and three repeat row one with numbered blue markers. Each is filled only when
      // that many POIs exist; otherwise its visibility is left as it was.
      if (activity.poiList.size() >= 2) {
        activity.secondRow.setVisibility(View.VISIBLE);
        activity.distance2 =
            DistanceUtil.getDistance(activity.currentLatLng,
                activity.poiList.get(1).location);
        activity.index2View.setText("2");
        activity.index2View.setBackgroundResource(R.drawable.search_blue);
        activity.name2View.setText(activity.poiList.get(1).name);
        activity.name2View.setSingleLine();
        activity.name2View.setEllipsize(TextUtils.TruncateAt.END);
        activity.address2View.setText(activity.poiList.get(1).address);
        activity.address2View.setSingleLine();
        activity.address2View.setEllipsize(TextUtils.TruncateAt.END);
        if (new Double(activity.distance2).intValue() > 1000) {
          activity.distanceText2.setText(new Double(activity.distance2)
              .intValue() / 1000.0 + "公里");
        } else {
          activity.distanceText2.setText(new Double(activity.distance2)
              .intValue() + "m");
        }
      }
      if (activity.poiList.size() >= 3) {
        activity.thirdRow.setVisibility(View.VISIBLE);
        activity.distance3 =
            DistanceUtil.getDistance(activity.currentLatLng,
                activity.poiList.get(2).location);
        activity.index3View.setText("3");
        activity.index3View.setBackgroundResource(R.drawable.search_blue);
        activity.name3View.setText(activity.poiList.get(2).name);
        activity.name3View.setSingleLine();
        activity.name3View.setEllipsize(TextUtils.TruncateAt.END);
        activity.address3View.setText(activity.poiList.get(2).address);
        activity.address3View.setSingleLine();
        activity.address3View.setEllipsize(TextUtils.TruncateAt.END);
        if (new Double(activity.distance3).intValue() > 1000) {
          activity.distanceText3.setText(new Double(activity.distance3)
              .intValue() / 1000.0 + "公里");
        } else {
          activity.distanceText3.setText(new Double(activity.distance3)
              .intValue() + "m");
        }
      }

      // All three rows get route listeners on every successful search, whether or not a row was
      // shown.
      activity.firstRow.setOnClickListener(new RoutePlanFirstPoiListener(this));
      activity.secondRow.setOnClickListener(new RoutePlanSecondPoiListener(this));
      activity.thirdRow.setOnClickListener(new RoutePlanThirdPoiListener(this));


    } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
      // Builds a toast that lists each suggested city followed by a comma, between the fixed
      // prefix and suffix.
      String strInfo = "在";
      for (CityInfo cityInfo : result.getSuggestCityList()) {
        strInfo += cityInfo.city;
        strInfo += ",";
      }
      strInfo += "找到结果";
      Toast.makeText(activity, strInfo, Toast.LENGTH_LONG).show();
    }
  }
}
