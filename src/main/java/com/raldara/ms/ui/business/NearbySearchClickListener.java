/*
 * Nearby search button handler. It sends a tracking event, reads the search box and starts an
 * asynchronous POI search around the current location. The results go to whatever listener is
 * registered on the activity's poiSearch.
 */
package com.raldara.ms.ui.business;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

/** 附近搜索按钮的点击事件 */
final class NearbySearchClickListener implements View.OnClickListener {
  final BusinessMainActivity activity;

  NearbySearchClickListener(BusinessMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    BjApplication.recordCode(ProductCodes.code513711);
    HashMap<String, String> params = new HashMap<String, String>();
    params.put(WebtrendsTracker.KEY_EVENT, "FJDYYT");
    WebtrendsTracker.trackButtonClick(params);
    String key = activity.searchInput.getText().toString();
    // Null or empty box text only shows a toast, and no search is sent.
    if (TextUtils.isEmpty(key)) {
      Toast.makeText(activity, "请输入营业厅名称或地址", 300).show();
    } else {
      try {
        // Searches with radius 1000 around LocationHelper's latitude and longitude. The progress
        // dialog opens only if searchNearby returns without throwing; an exception is printed and
        // goes no further.
        activity.poiSearch.searchNearby(new PoiNearbySearchOption().keyword(key)
            .location(
                new LatLng(LocationHelper.latitude,
                    LocationHelper.longitude))
            .radius(1000));
        DialogUtil.showProgress(activity, null, null);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
