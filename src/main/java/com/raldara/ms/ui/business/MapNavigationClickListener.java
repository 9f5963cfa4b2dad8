/*
 * Navigation button handler on the business main screen. It records a product code, then routes by
 * the activity's map type.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

final class MapNavigationClickListener implements View.OnClickListener {
  final BusinessMainActivity activity;

  MapNavigationClickListener(BusinessMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    BjApplication.recordCode(ProductCodes.code513710);
    // Map type 0 opens the business list at LocationHelper's coordinates. Any other type reopens
    // MapAreaActivity with that type under the "maptype" extra and finishes this activity.
    if (activity.mapType == 0) {
      BusinessListActivity.launch(activity, LocationHelper.latitude,
          LocationHelper.longitude);
    } else {
      Intent intent =
          new Intent(activity, MapAreaActivity.class);
      intent.putExtra("maptype", activity.mapType);
      activity.startActivity(intent);
      activity.finish();
    }

  }
}
